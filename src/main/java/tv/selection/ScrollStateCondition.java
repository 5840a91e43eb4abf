/*
 * Condition that holds once the manager's world reports loaded; onActivate pairs it with the
 * action that restores input and focus.
 */
package tv.selection;

import com.obmebex.gdx.condition.Condition;

public final class ScrollStateCondition implements Condition {

    private final ScrollSelectManager manager;

    public ScrollStateCondition(ScrollSelectManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean value() {
        return manager.isWorldIdle();
    }

}
