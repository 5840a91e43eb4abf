package ext.framework.app.chinese.game.view.control.audio;

import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;

/**
 * plays a world's voices one at a time: a new voice stops the one before
 */
public class VoicePlayer {

    private PlaybackAudio current;

    public void play(PlaybackAudio voice) {
        play(voice, null);
    }

    /** the listener hears the voice start, end, or be stopped */
    public void play(PlaybackAudio voice, final MusicEventListener listener) {
        stop();
        if (voice == null) {
            return;
        }
        current = voice;
        voice.setPlayListener(listener == null ? null : new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio music) {
                listener.onStart(music);
            }

            @Override
            public void onEnd(PlaybackAudio music) {
            }

            @Override
            public void onStop(PlaybackAudio music) {
            }
        });
        voice.setCompletionListener(listener);
        voice.play();
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public void stop() {
        if (current != null) {
            PlaybackAudio voice = current;
            current = null;
            voice.stop();
        }
    }
}
