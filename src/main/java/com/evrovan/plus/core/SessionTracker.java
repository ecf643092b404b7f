/*
 * Records sessions, and the events, logs, pauses and resumes inside them, as JSON objects in one
 * array. The array is loaded from preferences once and written back after every change.
 * updateSession decides when a new session with a random id begins. Each record call finds or
 * creates the current session's object and appends to one of its named lists. ReportDispatcher
 * reads the array through sessions() and, after a successful send, removes the sent prefix with
 * drop().
 */
package com.evrovan.plus.core;

import android.content.Context;

import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.util.Logger;
import com.evrovan.plus.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Keeps sessions and what happens in them until it is reported. A session begins at the first
 * activity and ends when nothing happened for longer than the session timeout. Runs on the SDK's
 * task thread only.
 */
public class SessionTracker {

    private static final String KEY_SESSIONS = "sessions";

    private static SessionTracker instance;
    private final Context context;
    /**
     * The session fields are held in memory only. A new process starts with no session, so its
     * first updateSession opens a new one.
     */
    private String sessionId;
    private long sessionStart;
    private long lastActivity;

    private SessionTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }
        return instance;
    }

    String getSessionId() {
        return sessionId;
    }

    public void updateSession(Context context, long timestamp) {
        // For example, with a timeout of 30000 and last activity at 1000, a call at 32000 has a
        // gap of 31000 and starts a new session at 32000; a call at 31000 keeps the old session.
        if (sessionId == null || timestamp - lastActivity > SogouPlus.getSessionTimeout()) {
            sessionId = UUID.randomUUID().toString();
            sessionStart = timestamp;
        }
        // max keeps the end from moving back when timestamps arrive out of order.
        lastActivity = Math.max(lastActivity, timestamp);
        try {
            // The first time, this also creates the session's record, because current() appends
            // one when its id is not in the array.
            current().put("end", lastActivity);
            save();
        } catch (JSONException e) {
            Logger.error("SessionTracker", e.toString());
        }
    }

    public void trackEvent(Context context, String eventId, long timestamp) {
        trackEventWithAttribs(context, eventId, null, timestamp);
    }

    public void trackEventWithAttribs(Context context, String eventId, Map attribs, long timestamp) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", eventId);
            event.put("ts", timestamp);
            if (attribs != null) {
                // If filling the event fails, the event is still added with whatever fields were
                // put before the error.
                event.put("attribs", new JSONObject(attribs));
            }
        } catch (JSONException e) {
            Logger.error("SessionTracker", e.toString());
        }
        add("events", event);
    }

    public void trackLog(Context context, int level, String tag, String message, long timestamp) {
        JSONObject log = new JSONObject();
        try {
            log.put("level", level);
            log.put("tag", tag);
            log.put("msg", message);
            log.put("ts", timestamp);
        } catch (JSONException e) {
            Logger.error("SessionTracker", e.toString());
        }
        add("logs", log);
    }

    public void onPause(Context context, long timestamp) {
        add("pauses", timestamp);
    }

    public void onResume(Context context, long timestamp) {
        add("resumes", timestamp);
    }

    private void add(String list, Object value) {
        try {
            JSONObject session = current();
            // Lists are created on first use, so a session with no events has no events key at
            // all.
            JSONArray array = session.optJSONArray(list);
            if (array == null) {
                array = new JSONArray();
                session.put(list, array);
            }
            array.put(value);
            save();
        } catch (JSONException e) {
            Logger.error("SessionTracker", e.toString());
        }
    }

    private JSONArray stored;

    /**
     * Every session recorded and not yet reported.
     */
    JSONArray sessions() {
        // The array is loaded once. After that the in-memory array is what counts, and preferences
        // only mirror it through save().
        if (stored == null) {
            try {
                stored = new JSONArray(PrefsHelper.get(context).getString(KEY_SESSIONS, "[]"));
            } catch (JSONException e) {
                stored = new JSONArray();
            }
        }
        return stored;
    }

    /**
     * The record of the current session, made anew when an earlier report dropped it.
     */
    private JSONObject current() throws JSONException {
        JSONArray sessions = sessions();
        for (int i = 0; i < sessions.length(); i++) {
            // Records without a session key never match.
            if (sessionId.equals(sessions.getJSONObject(i).optString("session"))) {
                return sessions.getJSONObject(i);
            }
        }
        // A new record takes start and end from the in-memory fields. After drop removed a
        // reported session, its later activity therefore goes into a fresh record with the same
        // id.
        JSONObject session = new JSONObject();
        session.put("session", sessionId);
        session.put("start", sessionStart);
        session.put("end", lastActivity);
        sessions.put(session);
        return session;
    }

    /**
     * Drops the first count sessions, the ones a report has sent.
     */
    void drop(int count) {
        JSONArray rest = new JSONArray();
        JSONArray sessions = sessions();
        // For example, with five stored sessions and a count of 3, entries 3 and 4 are kept. A
        // count at or past the length leaves an empty array.
        for (int i = count; i < sessions.length(); i++) {
            rest.put(sessions.opt(i));
        }
        stored = rest;
        save();
    }

    private void save() {
        PrefsHelper.putString(context, KEY_SESSIONS, sessions().toString());
    }
}
