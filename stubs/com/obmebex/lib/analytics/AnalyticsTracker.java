// Stands in for the analytics SDK behind AnalyticsTracker (not served by any registry): keeps what it is sent.
package com.obmebex.lib.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private volatile String userId;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void track(Object event) {
        events.add(event);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** What it has been sent, in order. */
    public List<Object> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
