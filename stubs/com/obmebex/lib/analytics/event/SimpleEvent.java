// Stands in for the analytics SDK's event (not served by any registry).
package com.obmebex.lib.analytics.event;

import android.content.Context;

public class SimpleEvent {
    public final String category;
    public final String action;

    public SimpleEvent(Context context, String category, String action) {
        this.category = category;
        this.action = action;
    }

    @Override
    public String toString() {
        return category + "/" + action;
    }
}
