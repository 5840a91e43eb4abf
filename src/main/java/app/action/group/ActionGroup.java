package app.action.group;

import app.action.Action;
import app.action.ActionContext;
import e.f.c.a.spine.SpineAnimationAction;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * a group of attached actions
 */
public class ActionGroup<T extends ActionGroup, A extends Action> extends CompositeAction<T, A> {

    /**
     * Copy-on-write, so loops over the actions see a snapshot and appending while a group iterates
     * does not throw. Null entries are accepted here; sequence and parallel groups skip them.
     */
    List<A> actions = new CopyOnWriteArrayList<>();

    /**
     * add all actions of a list
     *
     * @param actions the actions to add
     * @return the group
     */
    public <U extends A> T addAll(List<U> actions) {
        for (U a : actions) {
            this.append(a);
        }
        return (T) this;
    }

    /**
     * add an action to the wrapper
     *
     * @param action the action to add
     * @return the builder
     */
    public T append(A action) {
        actions.add(action);
        return (T) this;
    }

    /**
     * the alias to the append method
     *
     * @param a the action to append
     * @return the group
     */
    public T appendAlias(A a) {
        return append(a);
    }

    /**
     * Insert an action an index
     *
     * @param index  the index to insert this action at
     * @param action the action
     * @return the group
     */
    public T insert(int index, A action) {
        // Shifts later actions up; an index outside 0..size throws IndexOutOfBoundsException.
        actions.add(index, action);
        return (T) this;
    }

    @Override
    public List<A> getChildren() {
        return actions;
    }

    /**
     * Sequence and parallel groups call this before starting any child, so the check sees only
     * actions started elsewhere.
     */
    @Override
    public void prepare(ActionContext context) {
        // already started tweens and spine animations are stopped, other already started actions are reported
        for (A a : actions) {
            if (context.getStartedActions().contains(a)) {
                if (a instanceof aurelienribon.tweenengine.BaseTween || a instanceof SpineAnimationAction) {
                    context.stopAction(a);
                } else {
                    ExceptionHandler.reportError(new AppRuntimeException("action is already started, action:" + a));
                }
            }
        }
    }

    /**
     * add a sequence of actions to the collection
     *
     * @param actions the actions to add
     * @return the compound action sequence
     */
    public T addActions(A... actions) {
        return addAll(Arrays.asList(actions));
    }

    /**
     * insert an alias for insert
     *
     * @param index  the index
     * @param action the action
     * @return the compound action sequence
     */
    public T insertAt(int index, A action) {
        return insert(index, action);
    }
}
