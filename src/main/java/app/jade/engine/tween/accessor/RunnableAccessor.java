package app.jade.engine.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * lets a runnable be tweened: its one value goes from 0 to 1 and the runnable runs when it gets there,
 * so Tween.to(runnable, RUN, seconds).target(1) runs it after that time
 */
public class RunnableAccessor implements TweenAccessor<Runnable> {

    public static final int RUN = 1;

    @Override
    public int getValues(Runnable target, int tweenType, float[] returnValues) {
        returnValues[0] = 0;
        return 1;
    }

    @Override
    public void setValues(Runnable target, int tweenType, float[] newValues) {
        if (tweenType == RUN && newValues[0] >= 1) {
            target.run();
        }
    }
}
