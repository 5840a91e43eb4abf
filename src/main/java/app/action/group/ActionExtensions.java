/*
 * Static routing used by the builder classes: each helper takes a builder and either forwards to
 * another overload of it or wraps the value in a concrete action first. The append helpers,
 * addTween and startSound wrap the value and call append(Action), so the step lands directly in
 * the group. startObject, startMusic, startCallback, playSound and addRunnableNow wrap and call
 * add(Action), which in the builders reaches addAction and is wrapped again in a DelegateAction.
 * addRunnable, addDelay, addCondition, addObject, addSound, addMusic, addCallback, addEvent and
 * addEventArg forward the raw value, which in the builders lands back on the matching append
 * helper.
 */
package app.action.group;

import app.action.Action;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import e.f.c.a.launch.TargetAction;
import e.f.c.a.wrap.AsyncRunnableAction;
import e.f.c.a.wrap.BiArgConsumerAction;
import e.f.c.a.wrap.ConsumerAction;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import app.function.EntityOperation;
import app.task.Task;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.PlaybackAudio;

/**
 * extensions for the action builder
 */
@SuppressWarnings({"unchecked", "unused"})
public final class ActionExtensions {

    public static ActionBuilder runRunnable(ActionBuilder builder, Runnable runnable) {
        // Forwards the raw Runnable; the builders' append(Runnable) then wraps it through
        // appendRunnable, so run, add and append of a Runnable all end as one appended
        // RunnableAction.
        return builder.append(runnable);
    }

    public static ActionBuilder addRunnable(ActionBuilder builder, Runnable runnable) {
        // Goes through builder.run, which in the builders reaches runRunnable and then
        // appendRunnable, two hops before the RunnableAction is stored.
        return builder.run(runnable);
    }

    public static ActionBuilder addRunnableNow(ActionBuilder builder, Runnable runnable) {
        // Passed to add(Action), so in the builders it reaches addAction and is held inside a
        // DelegateAction rather than stored as is.
        return builder.add(new RunnableAction(runnable));
    }

    public static ActionBuilder appendRunnable(ActionBuilder builder, Runnable runnable) {
        return builder.append(new RunnableAction(runnable));
    }

    public static ActionBuilder addDelay(ActionBuilder builder, float delay) {
        // The builders' append(float) builds the DelayAction through appendDelay, so addDelay and
        // appendDelay give the same step.
        return builder.append(delay);
    }

    public static ActionBuilder appendDelay(ActionBuilder builder, float delay) {
        return builder.append(new DelayAction(delay));
    }

    public static ActionBuilder addTween(ActionBuilder builder, aurelienribon.tweenengine.BaseTween tween) {
        return builder.append(new TweenAction(tween));
    }

    public static ActionBuilder appendCondition(ActionBuilder builder, Condition condition) {
        return builder.append(new WaitUntilAction(condition));
    }

    public static ActionBuilder addCondition(ActionBuilder builder, Condition condition) {
        return builder.append(condition);
    }

    public static ActionBuilder addObject(ActionBuilder builder, JadeStage target) {
        return builder.append(target);
    }

    public static ActionBuilder startObject(ActionBuilder builder, JadeStage target) {
        // Ends double-wrapped in the builders: the TargetAction goes through add(Action) and
        // addAction puts it in a DelegateAction.
        return builder.add(new TargetAction(target));
    }

    public static ActionBuilder appendObject(ActionBuilder builder, JadeStage target) {
        return builder.append(new TargetAction(target));
    }

    // Unlike startMusic, this appends Audio.create directly rather than going through add, so no
    // DelegateAction wraps it.
    public static ActionBuilder startSound(ActionBuilder builder, PlaybackAudio audio) {
        return builder.append(Audio.create(audio));
    }

    public static ActionBuilder playSound(ActionBuilder builder, PlaybackAudio audio) {
        return builder.add(Audio.create(audio));
    }

    public static ActionBuilder addSound(ActionBuilder builder, PlaybackAudio audio) {
        return builder.append(audio);
    }

    public static ActionBuilder appendSound(ActionBuilder builder, PlaybackAudio audio) {
        return builder.append(Audio.create(audio));
    }

    public static ActionBuilder startMusic(ActionBuilder builder, ManagedSound audio) {
        return builder.add(Audio.create(audio));
    }

    public static ActionBuilder addMusic(ActionBuilder builder, ManagedSound audio) {
        return builder.append(audio);
    }

    public static ActionBuilder appendMusic(ActionBuilder builder, ManagedSound audio) {
        return builder.append(Audio.create(audio));
    }

    public static ActionBuilder startCallback(ActionBuilder builder, Task task) {
        return builder.add(new AsyncRunnableAction(task));
    }

    public static ActionBuilder addCallback(ActionBuilder builder, Task task) {
        return builder.append(task);
    }

    public static ActionBuilder appendCallback(ActionBuilder builder, Task task) {
        return builder.append(new AsyncRunnableAction(task));
    }

    public static ActionBuilder addAction(ActionBuilder builder, Action action) {
        // A DelegateAction only begins the inner action and reports itself not running, so a group
        // holding it moves past it at once instead of waiting for the inner action to finish.
        return builder.append(new DelegateAction(action));
    }

    public static ActionBuilder addEvent(ActionBuilder builder, EntityOperation op, Object receiver, Object args) {
        return builder.append(op, receiver, args);
    }

    public static <T> ActionBuilder addEventArg(ActionBuilder builder, ActionCallback.Visitor<T> callback, T arg) {
        return builder.append(callback, arg);
    }

    public static ActionBuilder appendEvent(ActionBuilder builder, EntityOperation op, Object receiver, Object args) {
        return builder.append(new BiArgConsumerAction(op, receiver, args));
    }

    public static <T> ActionBuilder appendEventArg(ActionBuilder builder, ActionCallback.Visitor<T> c, T arg) {
        return builder.append(new ConsumerAction(c, arg));
    }

}
