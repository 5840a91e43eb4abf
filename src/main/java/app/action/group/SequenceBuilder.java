package app.action.group;

import app.action.Action;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import app.function.EntityOperation;
import app.task.Task;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.PlaybackAudio;

/**
 * create a simple action to run first a, then b, and then likewise
 */
public class SequenceBuilder extends SequenceAction<SequenceBuilder, Action> implements ActionBuilder {

    /**
     * Returns SequenceBuilder so chains keep the concrete type; the other overloads return the raw
     * ActionBuilder.
     */
    @Override
    public SequenceBuilder append(Action action) {
        return super.append(action);
    }

    /**
     * Wraps the action in a DelegateAction, which never reports running, so the sequence starts it
     * and moves straight on. start, play and addNow use this path as well, except
     * start(PlaybackAudio).
     */
    @Override
    public ActionBuilder add(Action action) {
        return ActionExtensions.addAction(this, action);
    }

    @Override
    public ActionBuilder run(Runnable op) {
        return ActionExtensions.runRunnable(this, op);
    }

    @Override
    public ActionBuilder start(JadeStage target) {
        return ActionExtensions.startObject(this, target);
    }

    @Override
    public ActionBuilder start(Task target) {
        return ActionExtensions.startCallback(this, target);
    }

    @Override
    public ActionBuilder add(EntityOperation callback, Object arg, Object arg2) {
        return ActionExtensions.addEvent(this, callback, arg, arg2);
    }

    @Override
    public ActionBuilder add(ActionCallback.Visitor callback, Object arg) {
        return ActionExtensions.addEventArg(this, callback, arg);
    }

    @Override
    public ActionBuilder append(PlaybackAudio audio) {
        return ActionExtensions.appendSound(this, audio);
    }

    @Override
    public ActionBuilder append(ManagedSound audio) {
        return ActionExtensions.appendMusic(this, audio);
    }

    @Override
    public ActionBuilder add(aurelienribon.tweenengine.BaseTween tween) {
        return ActionExtensions.addTween(this, tween);
    }

    @Override
    public ActionBuilder append(Condition condition) {
        return ActionExtensions.appendCondition(this, condition);
    }

    @Override
    public ActionBuilder append(float delay) {
        return ActionExtensions.appendDelay(this, delay);
    }

    /**
     * Runs through run, runRunnable and appendRunnable before being appended as a RunnableAction
     * step.
     */
    @Override
    public ActionBuilder add(Runnable runnable) {
        return ActionExtensions.addRunnable(this, runnable);
    }

    @Override
    public ActionBuilder add(JadeStage target) {
        return ActionExtensions.addObject(this, target);
    }

    @Override
    public ActionBuilder append(Task target) {
        return ActionExtensions.appendCallback(this, target);
    }

    @Override
    public ActionBuilder append(EntityOperation callback, Object arg, Object arg2) {
        return ActionExtensions.appendEvent(this, callback, arg, arg2);
    }

    @Override
    public ActionBuilder append(ActionCallback.Visitor callback, Object arg) {
        return ActionExtensions.appendEventArg(this, callback, arg);
    }

    @Override
    public ActionBuilder add(PlaybackAudio audio) {
        return ActionExtensions.addSound(this, audio);
    }

    @Override
    public ActionBuilder add(ManagedSound audio) {
        return ActionExtensions.addMusic(this, audio);
    }

    /**
     * The add overloads for delays, conditions, targets, tasks, audio and events each end in the
     * matching append, so both spellings add the same step.
     */
    @Override
    public ActionBuilder add(float time) {
        return ActionExtensions.addDelay(this, time);
    }

    @Override
    public ActionBuilder add(Condition condition) {
        return ActionExtensions.addCondition(this, condition);
    }

    @Override
    public ActionBuilder append(JadeStage stage) {
        return ActionExtensions.appendObject(this, stage);
    }

    @Override
    public ActionBuilder addNow(Runnable r) {
        return ActionExtensions.addRunnableNow(this, r);
    }

    @Override
    public ActionBuilder add(Task a) {
        return ActionExtensions.addCallback(this, a);
    }

    @Override
    public ActionBuilder start(ManagedSound audio) {
        return ActionExtensions.startMusic(this, audio);
    }

    @Override
    public ActionBuilder play(PlaybackAudio audio) {
        return ActionExtensions.playSound(this, audio);
    }

    /**
     * Unlike start(ManagedSound), this appends Audio.create as its own step rather than through a
     * DelegateAction.
     */
    @Override
    public ActionBuilder start(PlaybackAudio audio) {
        return ActionExtensions.startSound(this, audio);
    }

    @Override
    public ActionBuilder append(Runnable r) {
        return ActionExtensions.appendRunnable(this, r);
    }


    // Other names the game scripts use for the same steps: a runnable or condition appended
    // waits its turn; "start" and "also" forms start an action and move straight on.

    public SequenceBuilder call(Runnable r) {
        return append(new RunnableAction(r));
    }

    public SequenceBuilder call(Condition condition) {
        return append(new WaitUntilAction(condition));
    }

    public SequenceBuilder then(Runnable r) {
        return call(r);
    }

    public SequenceBuilder thenRun(Runnable r) {
        return call(r);
    }

    public SequenceBuilder appendRunnable(Runnable r) {
        return call(r);
    }

    public SequenceBuilder addRun(Runnable r) {
        return call(r);
    }

    public SequenceBuilder addRunnable(Runnable r) {
        return call(r);
    }

    public SequenceBuilder startRunnable(Runnable r) {
        addNow(r);
        return this;
    }

    public SequenceBuilder alsoRun(Runnable r) {
        return startRunnable(r);
    }

    public SequenceBuilder delay(float seconds) {
        return append(new DelayAction(seconds));
    }

    public SequenceBuilder appendDelay(float seconds) {
        return delay(seconds);
    }

    public SequenceBuilder thenWait(float seconds) {
        return delay(seconds);
    }

    public SequenceBuilder then(Action action) {
        return append(action);
    }

    public SequenceBuilder playAndWait(Action action) {
        return append(action);
    }

    public SequenceBuilder addAndWait(Action action) {
        return append(action);
    }

    public SequenceBuilder addAction(Action action) {
        return append(action);
    }

    public SequenceBuilder addAction(aurelienribon.tweenengine.BaseTween tween) {
        return append(new TweenAction(tween));
    }

    public SequenceBuilder join(aurelienribon.tweenengine.BaseTween tween) {
        return addAction(tween);
    }

    public SequenceBuilder appendTween(aurelienribon.tweenengine.BaseTween tween) {
        return addAction(tween);
    }

    public SequenceBuilder startAction(Action action) {
        add(action);
        return this;
    }
}
