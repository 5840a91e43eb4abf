// Stands in for the analytics SDK's event with a label (not served by any registry).
package com.obmebex.lib.analytics.event;

import android.content.Context;

public class LabeledEvent extends SimpleEvent {
    public final String label;

    public LabeledEvent(Context context, String category, String action, String label) {
        super(context, category, action);
        this.label = label;
    }

    @Override
    public String toString() {
        return super.toString() + "/" + label;
    }
}
