package app.analytics.events;

import android.util.Log;

/**
 * The app's event logger: events are written to the log under the tag "EventLogger"; no outside
 * analytics service receives them.
 */
public final class EventLogger {

    public static void logEvent(String event) {
        Log.d("EventLogger", event);
    }
}
