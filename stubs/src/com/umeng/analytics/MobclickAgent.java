// Stand-in for UMeng analytics' MobclickAgent (com.umeng.analytics), a cloud analytics service that
// can't be had here. It records each event in memory and sends nothing. The one-letter methods a/c
// are the names the app calls (the SDK's own obfuscated names).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One recorded event: its id, its attributes (null if none) and its value (0 if none). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes;
            this.value = value;
        }

        @Override
        public String toString() {
            return id + (attributes == null ? "" : attributes.toString()) + (value == 0 ? "" : "=" + value);
        }
    }

    /** Only the latest events are kept, so a long run does not grow without bound. */
    private static final int MAX_EVENTS = 1000;
    private static final List<Event> events = new ArrayList<Event>();

    /** Name and start time of the page between c (resume) and a (pause). */
    private static String page;
    private static long pageStart;

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(eventId, attributes, 0);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record(eventId, attributes, value);
    }

    /** A page comes to the front (called from onResume). */
    public static synchronized void c(Context context) {
        page = context == null ? null : context.getClass().getSimpleName();
        pageStart = System.currentTimeMillis();
    }

    /** The page leaves the front (called from onPause): records the page with the seconds it was shown. */
    public static synchronized void a(Context context) {
        if (page != null) {
            record(page, null, (int) ((System.currentTimeMillis() - pageStart) / 1000));
            page = null;
        }
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<Event>(events));
    }

    private static synchronized void record(String eventId, Map<String, String> attributes, int value) {
        if (eventId == null) {
            return;
        }
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(new Event(eventId, attributes, value));
    }
}
