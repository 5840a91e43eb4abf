package app.action.group;

import app.action.Action;
import app.action.ActionContext;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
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

    public List<A> getActions() {
        return actions;
    }

    /**
     * the members run together when a plain group starts
     */
    private ParallelAction together;

    private boolean built;

    public ActionGroup() {
    }

    /**
     * a group of the given actions, to which a step hook may add a sequence when it starts
     */
    public ActionGroup(A... actions) {
        addAll(Arrays.asList(actions));
    }

    /**
     * A plain group runs its members together with the sequence its step hook writes (the hook is
     * written under several names; the others add nothing).
     */
    @Override
    public void prepare(ActionContext context) {
        checkStarted(context);
        if (!built) {
            built = true;
            ActionSequence sequence = new ActionSequence();
            build(sequence);
            if (!sequence.getActions().isEmpty()) {
                actions.add((A) sequence);
            }
        }
        together = new ParallelAction();
        together.addAll(actions);
        together.prepare(context);
    }

    @Override
    public void update(ActionContext context, float deltaS) {
        if (together != null) {
            together.update(context, deltaS);
        }
    }

    @Override
    public boolean isRunning() {
        return together != null && together.isRunning();
    }

    @Override
    public void end(ActionContext context) {
        if (together != null) {
            together.end(context);
        }
    }

    protected void build(ActionSequence sequence) {
        compose(sequence);
        addSteps(sequence);
        fillSequence(sequence);
        execute(sequence);
        run(sequence);
        buildActions(sequence);
        populate(sequence);
        addActions(sequence);
        addSequence(sequence);
        appendActions(sequence);
        fill(sequence);
        buildSequence(sequence);
        onAction(sequence);
    }

    protected void compose(ActionSequence sequence) {
    }

    protected void addSteps(ActionSequence sequence) {
    }

    protected void fillSequence(ActionSequence sequence) {
    }

    protected void execute(ActionSequence sequence) {
    }

    protected void run(ActionSequence sequence) {
    }

    protected void buildActions(ActionSequence sequence) {
    }

    protected void populate(ActionSequence sequence) {
    }

    protected void addActions(ActionSequence sequence) {
    }

    protected void addSequence(ActionSequence sequence) {
    }

    protected void appendActions(ActionSequence sequence) {
    }

    protected void fill(ActionSequence sequence) {
    }

    protected void buildSequence(ActionSequence sequence) {
    }

    protected void onAction(ActionSequence sequence) {
    }

    /**
     * Sequence and parallel groups call this before starting any child, so the check sees only
     * actions started elsewhere.
     */
    protected void checkStarted(ActionContext context) {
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
