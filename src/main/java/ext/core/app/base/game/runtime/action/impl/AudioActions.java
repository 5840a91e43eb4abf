package ext.core.app.base.game.runtime.action.impl;

import app.action.group.DelayAction;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.PlaybackAudio;
import engine.framework.app.core.game.logic.action.base.ActionSequence;

/**
 * actions that play a world's sounds and music
 */
public final class AudioActions {

    private AudioActions() {
    }

    /** wait the delay, then play the sound and wait for it (the owner is the world it plays in) */
    public static ActionSequence playSound(ManagedSound sound, Object owner, float delay) {
        ActionSequence sequence = new ActionSequence();
        sequence.add(new DelayAction(delay));
        sequence.add(Audio.create(sound));
        return sequence;
    }

    /** play the music on the background channel and wait for it */
    public static Audio playMusic(Object owner, PlaybackAudio music) {
        return Audio.music(music).setChannel(Audio.BACKGROUND);
    }
}
