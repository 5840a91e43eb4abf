package com.obmebex.ai.chinese.gdx.data.info;

import java.util.ArrayList;
import java.util.List;

/**
 * A recorded play of a pane: the random seed it ran with and the user's touches, for replay.
 */
public class UserActionInfo {

    private long seed;
    private List<UserEventInfo> events = new ArrayList<>();

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    public List<UserEventInfo> getEvents() {
        return events;
    }
}
