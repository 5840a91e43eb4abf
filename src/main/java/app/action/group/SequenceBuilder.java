/*
 * Sequence with the ActionBuilder step methods. append(Action) stores a step; play(Action) and
 * append(BaseTween) reach it in this class, and every other overload goes through
 * ActionExtensions, which ends in append(Action). The route matters because the sequence waits on
 * a step while it runs. Appended steps hold the sequence until they stop. add(Action), addNow and
 * the start and play forms sent through add are held in a DelegateAction, which the sequence
 * begins and passes at once.
 */
package app.action.group;

import app.action.Action;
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
     * Every step method returns this SequenceBuilder, so chains keep the concrete type.
     */
    @Override
    public SequenceBuilder append(Action action) {
        // Steps are stored in the shared actions list; SequenceAction starts them in list order
        // and skips nulls.
        return super.append(action);
    }

    @Override
    public SequenceBuilder add(Action action) {
        // The sequence prepares the DelegateAction, which begins the inner action. Because the
        // wrapper never runs, the sequence moves to the next step in the same call.
        return (SequenceBuilder) ActionExtensions.addAction(this, action);
    }

    @Override
    public SequenceBuilder run(Runnable op) {
        // Ends as an appended RunnableAction by way of append(Runnable) and appendRunnable.
        return (SequenceBuilder) ActionExtensions.runRunnable(this, op);
    }

    @Override
    public SequenceBuilder start(JadeStage target) {
        return (SequenceBuilder) ActionExtensions.startObject(this, target);
    }

    @Override
    public SequenceBuilder start(Task target) {
        return (SequenceBuilder) ActionExtensions.startCallback(this, target);
    }

    @Override
    public SequenceBuilder add(EntityOperation callback, Object arg, Object arg2) {
        return (SequenceBuilder) ActionExtensions.addEvent(this, callback, arg, arg2);
    }

    @Override
    public SequenceBuilder add(ActionCallback.Visitor callback, Object arg) {
        return (SequenceBuilder) ActionExtensions.addEventArg(this, callback, arg);
    }

    @Override
    public SequenceBuilder append(PlaybackAudio audio) {
        return (SequenceBuilder) ActionExtensions.appendSound(this, audio);
    }

    @Override
    public SequenceBuilder append(ManagedSound audio) {
        return (SequenceBuilder) ActionExtensions.appendMusic(this, audio);
    }

    @Override
    public SequenceBuilder add(aurelienribon.tweenengine.BaseTween tween) {
        return (SequenceBuilder) ActionExtensions.addTween(this, tween);
    }

    @Override
    public SequenceBuilder append(Condition condition) {
        // WaitUntilAction reports running while its condition is false, so a condition already
        // true when the step is reached is passed at once.
        return (SequenceBuilder) ActionExtensions.appendCondition(this, condition);
    }

    @Override
    public SequenceBuilder append(float delay) {
        // The DelayAction step holds the sequence until its summed update time reaches delay. With
        // delay 0.5 and updates of 0.2 it ends on the third update (0.6 ≥ 0.5); a delay of 0 still
        // lasts one update.
        return (SequenceBuilder) ActionExtensions.appendDelay(this, delay);
    }

    @Override
    public SequenceBuilder add(Runnable runnable) {
        return (SequenceBuilder) ActionExtensions.addRunnable(this, runnable);
    }

    @Override
    public SequenceBuilder add(JadeStage target) {
        return (SequenceBuilder) ActionExtensions.addObject(this, target);
    }

    @Override
    public SequenceBuilder append(Task target) {
        // appendCallback makes the task an AsyncRunnableAction step, while start(Task) passes the
        // same wrapper through add(Action).
        return (SequenceBuilder) ActionExtensions.appendCallback(this, target);
    }

    @Override
    public SequenceBuilder append(EntityOperation callback, Object arg, Object arg2) {
        return (SequenceBuilder) ActionExtensions.appendEvent(this, callback, arg, arg2);
    }

    @Override
    public SequenceBuilder append(ActionCallback.Visitor callback, Object arg) {
        return (SequenceBuilder) ActionExtensions.appendEventArg(this, callback, arg);
    }

    @Override
    public SequenceBuilder add(PlaybackAudio audio) {
        return (SequenceBuilder) ActionExtensions.addSound(this, audio);
    }

    @Override
    public SequenceBuilder add(ManagedSound audio) {
        return (SequenceBuilder) ActionExtensions.addMusic(this, audio);
    }

    @Override
    public SequenceBuilder add(float time) {
        // Forwards to append(float), so add and append of a delay both wait.
        return (SequenceBuilder) ActionExtensions.addDelay(this, time);
    }

    @Override
    public SequenceBuilder add(Condition condition) {
        return (SequenceBuilder) ActionExtensions.addCondition(this, condition);
    }

    @Override
    public SequenceBuilder append(JadeStage stage) {
        return (SequenceBuilder) ActionExtensions.appendObject(this, stage);
    }

    @Override
    public SequenceBuilder addNow(Runnable r) {
        // Unlike add(Runnable), the RunnableAction goes into a DelegateAction through add(Action).
        return (SequenceBuilder) ActionExtensions.addRunnableNow(this, r);
    }

    @Override
    public SequenceBuilder add(Task a) {
        return (SequenceBuilder) ActionExtensions.addCallback(this, a);
    }

    @Override
    public SequenceBuilder start(ManagedSound audio) {
        // Goes through add(Action), so the audio is begun inside a DelegateAction and the sequence
        // does not wait on it.
        return (SequenceBuilder) ActionExtensions.startMusic(this, audio);
    }

    @Override
    public SequenceBuilder play(PlaybackAudio audio) {
        return (SequenceBuilder) ActionExtensions.playSound(this, audio);
    }

    /**
     * Unlike start(ManagedSound), this appends Audio.create as its own step rather than through a
     * DelegateAction.
     */
    @Override
    public SequenceBuilder start(PlaybackAudio audio) {
        return (SequenceBuilder) ActionExtensions.startSound(this, audio);
    }

    @Override
    public SequenceBuilder append(Runnable r) {
        return (SequenceBuilder) ActionExtensions.appendRunnable(this, r);
    }

    /** Same as add(action): the sequence starts it and moves on (a looping animation, a sound under what follows). */
    public SequenceBuilder play(Action action) {
        return add(action);
    }

    /** Appends the tween: the sequence waits for it to end. */
    public SequenceBuilder append(aurelienribon.tweenengine.BaseTween tween) {
        return append(new engine.framework.app.core.game.logic.action.impl.TweenAction(tween));
    }
}
