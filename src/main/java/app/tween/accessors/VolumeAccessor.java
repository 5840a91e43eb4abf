/*
 * Lets a tween change an audio clip's volume through VOLUME, or trigger playback with PLAY or
 * STOP, which carry no values.
 */
package app.tween.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.obmebex.gdx.media.AbstractAudioClip;

/**
 * 控制音量的 Accessor
 */
public class VolumeAccessor implements TweenAccessor<AbstractAudioClip> {

    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int VOLUME = 3;

    @Override
    public int getValues(AbstractAudioClip target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            // PLAY and STOP report 0 values, so nothing is interpolated for them. Each setValues
            // call with one of these types only calls play() or stop() on the clip.
            case PLAY:
            case STOP:
                return 0;
            case VOLUME:
                returnValues[0] = target.getVolume();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(AbstractAudioClip target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case PLAY:
                target.play();
                break;
            case STOP:
                target.stop();
                break;
            case VOLUME:
                target.setVolume(newValues[0]);
                break;
        }
    }

}
