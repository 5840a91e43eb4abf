// Stands in for the analytics SDK's page view (not served by any registry).
package com.obmebex.lib.analytics.event;

import android.content.Context;

public class PageEvent {
    public final String page;
    public final String title;

    public PageEvent(Context context, String page, String title) {
        this.page = page;
        this.title = title;
    }

    @Override
    public String toString() {
        return page + "/" + title;
    }
}
