/*
 * Stand-in for Umeng's analytics service: keeps what it is given, sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records events, their attributes and open pages in memory, where Umeng's agent uploads them.
 */
public class MobclickAgent {

    public static final List<String> events = new ArrayList<String>();
    public static final List<Map<String, String>> attributes = new ArrayList<Map<String, String>>();
    public static final List<String> pages = new ArrayList<String>();
    public static boolean catchUncaughtExceptions;

    public static void a(boolean catchExceptions) {
        catchUncaughtExceptions = catchExceptions;
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId);
        attributes.add(new HashMap<String, String>(map));
    }

    public static synchronized void onPageStart(String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        pages.remove(page);
    }
}
