// Stands in for the statistics agent SDK (not served by any registry): keeps what it is sent.
package tracking.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracking.agent.event.StatsEvent;

public class StatsAgent {

    private static final StatsAgent instance = new StatsAgent();

    private final List<StatsEvent> events = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean initialized;

    public static StatsAgent getInstance() {
        return instance;
    }

    public void init(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void log(StatsEvent event) {
        events.add(event);
    }

    /** What it has been sent, in order. */
    public List<StatsEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
