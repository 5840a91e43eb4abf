package com.obmebex.gdx.tv.manager;

import com.obmebex.gdx.condition.Condition;

/**
 * Holds while the manager takes keys: started, not paused, not blocked (FindTVIM's search starts then).
 */
public class SearchCondition implements Condition {

    private final BaseTVIM manager;

    public SearchCondition(BaseTVIM manager) {
        this.manager = manager;
    }

    @Override
    public boolean value() {
        return manager.isStarted() && !manager.isPaused() && !manager.isBlocked();
    }
}
