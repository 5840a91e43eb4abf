package app.function;

import app.action.ActionContext;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * a sequence whose steps are written when it starts: the given actions first, then whatever the
 * step hook adds (one hook is overridden; the others add nothing), then they run in order and the
 * callbacks fire at the end
 */
public abstract class ActionCallback extends ActionSequence {

    /**
     * a function called with one value
     */
    public interface Visitor<T> {
        void accept(T value);
    }

    private final AudioSequenceAction[] values;

    private boolean built;

    public ActionCallback(AudioSequenceAction... values) {
        this.values = values;
    }

    @Override
    public void prepare(ActionContext context) {
        if (!built) {
            built = true;
            for (AudioSequenceAction a : values) {
                add(a);
            }
            build((ActionList) this);
        }
        call();
        run();
        execute();
        super.prepare(context);
    }

    protected void build(ActionList actions) {
        buildSteps(actions);
        execute(actions);
        populate(actions);
        buildActions(actions);
        onAction(actions);
        addActions(actions);
        fill(actions);
        buildList(actions);
        fillList(actions);
        buildSequence(actions);
        createActions(actions);
        prepare(actions);
        run(actions);
        collectActions(actions);
    }

    protected void prepare(ActionList actions) {
    }

    protected void run(ActionList actions) {
    }

    protected void collectActions(ActionList actions) {
    }

    /**
     * a step with a body of its own (call, run or execute) does it when it is reached
     */
    public void call() {
    }

    /**
     * the body of a step written as run; a callback step is started as a step of its sequence
     */
    @Override
    public void run() {
    }

    protected void buildSteps(ActionList actions) {
    }

    protected void execute(ActionList actions) {
    }

    protected void populate(ActionList actions) {
    }

    protected void buildActions(ActionList actions) {
    }

    protected void onAction(ActionList actions) {
    }

    protected void addActions(ActionList actions) {
    }

    protected void fill(ActionList actions) {
    }

    protected void buildSequence(ActionList actions) {
    }

    protected void buildList(ActionList actions) {
    }

    protected void fillList(ActionList actions) {
    }

    protected void createActions(ActionList actions) {
    }
}
