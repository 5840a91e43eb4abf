/*
 * Parallel group with the ActionBuilder step methods. append(Action) stores the member; every
 * other overload delegates to ActionExtensions, which wraps the value and finally calls
 * append(Action). Since all members start together, append and add differ only in wrapping:
 * add(Action) and the forms routed through it hold the action in a DelegateAction. The group
 * retires that wrapper on its first update without ticking the inner action.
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
 * create a simple action that runs its actions in parallel
 */
public class ParallelBuilder extends ParallelAction<ParallelBuilder, Action> implements ActionBuilder {

    @Override
    public ParallelBuilder append(Action action) {
        // Returns this builder typed as ParallelBuilder; the other overloads return it as a raw
        // ActionBuilder.
        return super.append(action);
    }

    @Override
    public ActionBuilder add(Action action) {
        // Reaches append(new DelegateAction(action)) through addAction.
        return ActionExtensions.addAction(this, action);
    }

    @Override
    public ActionBuilder run(Runnable op) {
        // Goes runRunnable, append(Runnable), appendRunnable, then append(Action) with a
        // RunnableAction.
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

    @Override
    public ActionBuilder add(Runnable runnable) {
        // Hops through run(Runnable) before taking the same route, so all three Runnable forms
        // give one RunnableAction member.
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

    @Override
    public ActionBuilder add(float time) {
        // Forwards to append(float), which appends a DelayAction; the group keeps running until
        // that delay ends.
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
        // Unlike add(Runnable), this puts the RunnableAction in a DelegateAction by way of
        // add(Action).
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

    @Override
    public ActionBuilder start(PlaybackAudio audio) {
        // Appends the created audio action directly, whereas play(PlaybackAudio) passes it through
        // add.
        return ActionExtensions.startSound(this, audio);
    }

    @Override
    public ActionBuilder append(Runnable r) {
        return ActionExtensions.appendRunnable(this, r);
    }


}
