/*
 * Filters Android info logs by tag against a fixed, case-insensitive allow-list that the static
 * block builds once.
 */
package com.evrovan.haha.sogouhaha.util;

import android.util.Log;

import java.util.HashSet;

public class Logger {

    private static String defaultTag = "SogouHaha";

    private static final HashSet<String> enabledTags = new HashSet<String>();

    static {
        // Entries are stored in lowercase, and lookups lowercase the tag, so "WebLog" and "WEBLOG"
        // both match; the literal "tag" is also allowed.
        enabledTags.add("tag");
        enabledTags.add(defaultTag.toLowerCase());
        enabledTags.add("WebLog".toLowerCase());
        enabledTags.add("PagerSlidingTabStrip".toLowerCase());
        enabledTags.add("NetChangeReceiver".toLowerCase());
        enabledTags.add("HahaWebView".toLowerCase());
    }

    /**
     * Whether logs are enabled for the given tag (case-insensitive).
     */
    public static final boolean isTagEnabled(String tag) {
        // A null tag is never logged.
        if (tag == null) {
            return false;
        }
        boolean isEnabled = false;
        isEnabled = enabledTags.contains(tag.toLowerCase());
        return isEnabled;
    }

    private static final boolean isLoggable(String tag) {
        return isTagEnabled(tag);
    }

    public static void info(String tag, String msg) {
        if (isLoggable(tag)) {
            Log.i(tag, msg);
        }
    }

}
