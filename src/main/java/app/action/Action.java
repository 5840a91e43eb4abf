package app.action;

import app.function.ActionCallback;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * a step that runs inside an action context: attached, prepared (started), updated each frame while
 * it is running, then completed, its callbacks fired and released
 */
public interface Action<T extends Action> {

    void attach(ActionContext context);

    void prepare(ActionContext context);

    void update(ActionContext context, float deltaS);

    boolean isRunning();

    void complete(ActionContext context);

    void release(ActionContext context);

    /**
     * stop the action before it has finished
     */
    void end(ActionContext context);

    /**
     * start the action on its own in the given context, which then updates it
     */
    void begin(ActionContext context);

    List<ActionCallback.Visitor> getCallbacks();

    T addCallback(ActionCallback.Visitor<? super T> callback);

    T addCallback(Runnable callback);

    /**
     * start the action in the given context
     */
    default T start(ActionContext context) {
        begin(context);
        return (T) this;
    }

    /**
     * start the action on its own in the running game's world, for a touch at the given world
     * position; an action placed where it is triggered overrides this to use the position
     */
    default T trigger(Vector2 position) {
        return start(ActionContext.current());
    }

    default void stop(ActionContext context) {
        context.stopAction(this);
    }
}
