// Stand-in for Flurry analytics: every call does nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Every method here does nothing, unlike the Flurry SDK, which records sessions and events and
 * sends them.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
