/*
 * Runs all its members at once. prepare builds the member list on first use, then attaches and
 * prepares every non-null member into a working children list. Each update ticks the running
 * children, then completes, fires callbacks for, releases and drops any child that has stopped.
 * The group runs while any child runs; end stops the running children and fires their callbacks.
 */
package app.action.group;

import app.action.Action;
import app.action.ActionContext;
import app.action.Completable;
import engine.framework.app.base.game.logic.action.impl.ParallelGroup;
import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParallelAction<T extends ParallelAction, A extends Action> extends ActionGroup<T, A> implements Completable {

    private List<A> children = new ArrayList<>();

    @Override
    public void update(ActionContext context, float deltaS) {
        Iterator<A> it = children.iterator();

        while (it.hasNext()) {
            Action a = it.next();

            if (a.isRunning()) {
                a.update(context, deltaS);
            }

            // Checked again after the update so a member that finishes during this tick is retired
            // in the same tick; one that was never running is retired on its first update.
            if (!a.isRunning()) {
                a.complete(context);
                for (ActionCallback.Visitor f : (List<ActionCallback.Visitor>) a.getCallbacks()) {
                    f.accept(a);
                }
                a.release(context);

                it.remove();
            }
        }
    }

    @Override
    public boolean isComplete() {
        for (A a : children) {
            if (a.isRunning()) {
                return false;
            }

            // A child that stopped running but is Completable and not complete keeps the group
            // incomplete, as with a SequenceAction ended before its last step.
            if (a instanceof Completable) {
                Completable c = (Completable) a;
                if (!c.isComplete()) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean built;

    public ParallelAction() {
    }

    public ParallelAction(A... actions) {
        super(actions);
    }

    /**
     * the members a step hook lists when the group starts (written under several names; the
     * others add nothing)
     */
    protected void build(ActionList list) {
        addActions(list);
        populate(list);
    }

    protected void addActions(ActionList list) {
    }

    protected void populate(ActionList list) {
    }

    protected void build(ParallelGroup group) {
    }

    @Override
    public void prepare(ActionContext context) {
        checkStarted(context);
        // Hook output is merged into actions only on the first prepare, so restarting the group
        // does not add it twice.
        if (!built) {
            built = true;
            ActionList list = new ActionList();
            build(list);
            ParallelGroup group = new ParallelGroup();
            build(group);
            for (Object a : list.getActions()) {
                actions.add((A) a);
            }
            for (Object a : group.getActions()) {
                actions.add((A) a);
            }
        }
        children.clear();
        for (A action : actions) {
            if (action != null) {
                action.attach(context);
                action.prepare(context);
                children.add(action);
            }
        }
    }

    @Override
    public boolean isRunning() {
        for (A a : children) {
            if (a.isRunning()) return true;
        }
        return false;
    }

    @Override
    public void end(ActionContext context) {
        for (A a : children) {
            if (a.isRunning()) {
                a.end(context);
                for (ActionCallback.Visitor f : (List<ActionCallback.Visitor>) a.getCallbacks()) {
                    f.accept(a);
                }
            }
        }
    }
}
