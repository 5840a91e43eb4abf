// Stands in for the statistics agent SDK's event (not served by any registry).
package tracking.agent.event;

import android.content.Context;

public class StatsEvent {
    public final String category;
    public final String action;
    public final String event;

    public StatsEvent(Context context, String category, String action, String event) {
        this.category = category;
        this.action = action;
        this.event = event;
    }
}
