package com.prilavia.bpass.data;

import java.util.List;

/**
 * The events (promotion pop-up) list as served in JSON and cached in the "event_json"
 * preference, read with Gson:
 * {"data": {"url": "...", "events": [{"from": 1600000000, "to": 1700000000, "image": "...", "url": "..."}]}}.
 */
public class Events {
    private Data data;

    /**
     * Returns the list part, or null when the JSON has none.
     */
    public Data getData() {
        return data;
    }

    /**
     * The page listing all events, and the events themselves.
     */
    public static class Data {
        private String url;
        private List<Event> events;

        /**
         * Returns the URL of the page listing every event, or null.
         */
        public String getUrl() {
            return url;
        }

        /**
         * Returns the events, or null.
         */
        public List<Event> getEvents() {
            return events;
        }
    }

    /**
     * One event: its pop-up image, its link and the period it is shown in.
     */
    public static class Event {
        private long from;
        private long to;
        private String image;
        private String url;

        /**
         * Start of the period, Unix time in seconds.
         */
        public long getFrom() {
            return from;
        }

        /**
         * End of the period, Unix time in seconds.
         */
        public long getTo() {
            return to;
        }

        /**
         * Returns the image URL of the pop-up.
         */
        public String getImage() {
            return image;
        }

        /**
         * Returns the link opened when the pop-up is tapped, or null.
         */
        public String getUrl() {
            return url;
        }
    }
}
