/* Stand-in for the Flurry analytics SDK (FlurryAgent), written from this project's calls: keeps
   the key, and logs each event to logcat and to a list tests can read. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /** One logged event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static String sKey;
    private static final List<Event> sEvents = new ArrayList<Event>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String key) {
        sKey = key;
        Log.i(TAG, "session started, key " + key);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended");
    }

    public static void logEvent(String name, Map<String, String> params) {
        Map<String, String> copy = params == null ? null : new HashMap<String, String>(params);
        sEvents.add(new Event(name, copy));
        Log.i(TAG, "logEvent " + name + " " + copy);
    }

    public static String getKey() {
        return sKey;
    }

    public static List<Event> getLoggedEvents() {
        return sEvents;
    }

    /** Forgets everything, as for a new process. */
    public static void reset() {
        sKey = null;
        sEvents.clear();
    }
}
