package app.jade.engine.tween.manager;

/**
 * the tween manager shared by the whole app (tweens not bound to one world)
 */
public class TweenManager extends aurelienribon.tweenengine.TweenManager {

    private static final TweenManager shared = new TweenManager();

    public static TweenManager get() {
        return shared;
    }

    /**
     * stop and drop every tween
     */
    public void clear() {
        killAll();
    }
}
