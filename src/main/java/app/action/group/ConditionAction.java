/*
 * Picks one of two branches when it starts and then behaves as that branch. prepare evaluates the
 * condition once, then attaches and prepares the chosen action. update, end and isRunning all
 * forward to the chosen branch, which stays fixed until the next prepare.
 */
package app.action.group;

import app.action.Action;
import app.action.ActionContext;
import com.obmebex.gdx.condition.Condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * conditional split
 */
public class ConditionAction extends CompositeAction<ConditionAction, Action> {

    static final String NAME = "ConditionAction";

    protected Condition condition;

    protected Action ifTrue;
    protected Action ifFalse;

    private Action current;

    public ConditionAction(Condition condition, Action ifTrue, Action ifFalse) {
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    public ConditionAction(Condition condition, Action ifTrue) {
        this(condition, ifTrue, null);
    }

    @Override
    public void update(ActionContext context, float deltaS) {
        if (current != null) {
            current.update(context, deltaS);
        }
    }

    @Override
    public void end(ActionContext context) {
        if (current != null && current.isRunning()) {
            current.end(context);
        }
    }

    @Override
    public void prepare(ActionContext context) {
        // With a null condition the branch from any earlier prepare is kept; on first use nothing
        // is chosen and the action is not running.
        if (condition != null) {
            if (condition.value()) {
                current = ifTrue;
            } else {
                // ifFalse is null when built with two arguments, so a false condition then leaves
                // this action idle at once.
                current = ifFalse;
            }
        }
        if (current != null) {
            current.attach(context);
            current.prepare(context);
        }
    }

    @Override
    public boolean isRunning() {
        return current != null && current.isRunning();
    }

    @Override
    public List<Action> getChildren() {
        // Before a branch is chosen both candidates are listed, so contains and flatten in
        // CompositeAction see either branch; afterwards only the chosen one is listed.
        if (current != null) {
            return Collections.singletonList(current);
        } else {
            List<Action> all = new ArrayList<>();
            if (ifTrue != null) {
                all.add(ifTrue);
            }
            if (ifFalse != null) {
                all.add(ifFalse);
            }
            return all;
        }

    }

    /**
     * @return the current
     */
    public Action getCurrent() {
        return current;
    }

    /**
     * @return the ifFalse
     */
    public Action getIfFalse() {
        return ifFalse;
    }

    /**
     * @return the ifTrue
     */
    public Action getIfTrue() {
        return ifTrue;
    }

}
