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
 * a builder of workflows which may be combined as sequences and parallel groups
 */
@SuppressWarnings({"UnusedReturnValue"})
public interface ActionBuilder<T extends ActionBuilder> {

    /**
     * run a sub action in this context
     * @param action the action to run
     * @return the builder
     */
    T add(Action action);

    /**
     * run a callback method
     * @param op the callback
     * @return the builder
     */
    T run(Runnable op);

    /**
     * start an action for the target jade object
     * @param target the target object
     * @return the builder
     */
    T start(JadeStage target);

    /**
     * run the target function
     * @param target the callback to run
     * @return the builder
     */
    T start(Task target);

    /**
     * accept a callback
     * @param callback the callback to consume
     * @param arg the first argument
     * @param arg2 the second argument
     * @param <U> the first argument type
     * @param <V> the second argument type
     * @return the builder
     */
    <U, V> T add(EntityOperation<U, V> callback, U arg, V arg2);

    /**
     * accept a consumer argument
     * @param callback the callback to consume
     * @param arg the argument
     * @param <U> the argument type
     * @return the builder
     */
    <U> T add(ActionCallback.Visitor<U> callback, U arg);

    /**
     * play the audio item
     * @param audio the audio to play
     * @return the builder
     */
    T append(PlaybackAudio audio);

    /**
     * play the music item
     * @param audio the audio to play
     * @return the builder
     */
    T append(ManagedSound audio);

    /**
     * add a tween to this builder
     * @param tween the tween to add
     * @return the builder
     */
    T add(aurelienribon.tweenengine.BaseTween tween);

    /**
     * wait until a condition is met
     * @param condition the condition to wait for
     * @return the builder
     */
    T append(Condition condition);

    /**
     * wait this amount of time
     * @param delay the delay to wait for
     * @return the builder
     */
    T append(float delay);

    /**
     * run an action
     * @param action the action to run
     * @return the builder
     */
    T append(Action action);

    /**
     * start a runnable item
     * @param runnable the item to run
     * @return the builder
     */
    T add(Runnable runnable);

    /**
     * add an action for the target jade object
     * @param target the target object
     * @return the builder
     */
    T add(JadeStage target);

    /**
     * callback method
     * @param target the callback to run
     * @return the builder
     */
    T append(Task target);

    /**
     * dispatch an event
     * @param callback the event to dispatch
     * @param arg the first dispatch arg
     * @param arg2 the second dispatch arg
     * @param <U> the first arg type
     * @param <V> the second arg type
     * @return the builder
     */
    <U, V> T append(EntityOperation<U, V> callback, U arg, V arg2);

    /**
     * consume a callback
     * @param callback the callback to consume
     * @param arg the parameter
     * @param <U> the parameter type
     * @return the builder
     */
    <U> T append(ActionCallback.Visitor<U> callback, U arg);

    /**
     * play an audio item
     * @param audio the audio item to play
     * @return the builder
     */
    T add(PlaybackAudio audio);

    /**
     * play a music item
     * @param audio the audio to play
     * @return the builder
     */
    T add(ManagedSound audio);

    /**
     * pause for that much time
     * @param time the time to pause
     * @return the builder
     */
    T add(float time);

    /**
     * wait for the condition
     * @param condition the condition to wait for
     * @return the builder
     */
    T add(Condition condition);

    /**
     * append an action for the given object
     * @param stage the target object
     * @return the builder
     */
    T append(JadeStage stage);

    /**
     * call the runnable
     * @param r the event to dispatch
     * @return the builder
     */
    T addNow(Runnable r);

    /**
     * consume this call
     * @param a the item to consume
     * @return the builder
     */
    T add(Task a);

    /**
     * play a music item
     * @param audio the resource to play
     * @return the builder
     */
    T start(ManagedSound audio);

    /**
     * play a music item
     * @param audio the resource to play
     * @return the builder
     */
    T play(PlaybackAudio audio);

    /**
     * play a music item
     * @param audio the resource to play
     * @return the builder
     */
    T start(PlaybackAudio audio);

    /**
     * run the runnable
     * @param r the event to dispatch
     * @return the builder
     */
    T append(Runnable r);

}
