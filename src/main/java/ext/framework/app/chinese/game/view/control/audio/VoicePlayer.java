package ext.framework.app.chinese.game.view.control.audio;

import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;

/**
 * plays a world's voices one at a time: a new voice stops the one before
 */
public class VoicePlayer {

    private PlaybackAudio current;
    private MusicEventListener currentListener;
    private final java.util.ArrayDeque<PlaybackAudio> queue = new java.util.ArrayDeque<>();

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
        currentListener = listener;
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
        // the start is told by the play listener alone (a ManagedMusic tells both listeners of its start)
        voice.setCompletionListener(listener == null ? null : new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio music) {
            }

            @Override
            public void onEnd(PlaybackAudio music) {
                listener.onEnd(music);
            }

            @Override
            public void onStop(PlaybackAudio music) {
                listener.onStop(music);
            }
        });
        voice.play();
    }

    /** plays the voice now when none is playing, else after the voices queued before it */
    public void enqueue(PlaybackAudio voice) {
        if (!isPlaying()) {
            queue.clear();
            play(voice);
            return;
        }
        queue.add(voice);
        if (queue.size() == 1) {
            final PlaybackAudio first = current;
            final MusicEventListener previous = currentListener;
            current.setCompletionListener(new MusicEventListener() {
                @Override
                public void onStart(PlaybackAudio music) {
                }

                @Override
                public void onEnd(PlaybackAudio music) {
                    if (previous != null && music == first) previous.onEnd(music);
                    PlaybackAudio next = queue.poll();
                    if (next != null) {
                        java.util.List<PlaybackAudio> rest = new java.util.ArrayList<>(queue);
                        current = null;
                        play(next, rest.isEmpty() ? null : this);
                        queue.addAll(rest);
                    }
                }

                @Override
                public void onStop(PlaybackAudio music) {
                    if (previous != null && music == first) previous.onStop(music);
                }
            });
        }
    }

    /** the voice playing or last played, or null */
    public PlaybackAudio getCurrentAudio() {
        return current;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public void stop() {
        queue.clear();
        if (current != null) {
            PlaybackAudio voice = current;
            current = null;
            voice.stop();
        }
    }
}
