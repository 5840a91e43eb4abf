/*
 * Drives a Playlist over two Clip objects that log each play and stop and are ended by hand, then
 * checks BezierSegment points, lengths and nearest progress against worked numbers, and
 * SvgBezierParser on a path that mixes a line and a smooth curve. The three tests share no state.
 */
package com.obmebex.gdx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRulesTest {

    /** A clip that records what happens to it; the test ends it as the device would. */
    static class Clip implements PlaybackAudio {
        final String name;
        final List<String> log;
        /**
         * Holds whatever listener is passed to setCompletionListener; finish reports the end
         * through it.
         */
        MusicEventListener completion;
        boolean playing;

        Clip(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        /**
         * Calls the completion listener with no null check, so it is only called on a clip the
         * playlist has started, which the test expects to carry one.
         */
        void finish() {
            playing = false;
            completion.onEnd(this);
        }

        public void play() { play(1); }
        /**
         * Only play and stop write to the log, so the log shows the order in which the playlist
         * starts and stops its parts.
         */
        public void play(float volume) { playing = true; log.add("play " + name); }
        public void stop() { playing = false; log.add("stop " + name); }
        public void dispose() { }
        public void setLooping(boolean looping) { }
        public boolean isLooping() { return false; }
        public void setVolume(float volume) { }
        public float getVolume() { return 1; }
        public void setPlayListener(MusicEventListener listener) { }
        public MusicEventListener getPlayListener() { return null; }
        public void setCompletionListener(MusicEventListener listener) { completion = listener; }
        public MusicEventListener getCompletionListener() { return completion; }
        public boolean isPlaying() { return playing; }
        public boolean isPrepared() { return true; }
    }

    /** A voice phrase plays its parts in turn; the end is told once, after the last part. */
    @Test
    public void playlistPlaysPartsInTurnAndTellsTheEnd() {
        List<String> log = new ArrayList<>();
        Clip hi = new Clip("hi", log), num = new Clip("num", log);
        Playlist phrase = new Playlist(hi, num);
        phrase.setCompletionListener(new MusicEventListener() {
            public void onStart(PlaybackAudio music) { }
            public void onEnd(PlaybackAudio music) { log.add("end"); }
            public void onStop(PlaybackAudio music) { log.add("stopped"); }
        });

        // Only the first part starts here; the second has to wait for the first one's end.
        phrase.play();
        assertEquals(List.of("play hi"), log);
        assertTrue(phrase.isPlaying());
        hi.finish();
        assertEquals(num, phrase.getCurrent());
        num.finish();
        assertEquals(List.of("play hi", "play num", "end"), log);
        assertFalse(phrase.isPlaying());

        // A second play starts again from the first part; stop then stops that part and reports
        // onStop, not onEnd, and leaves no current part.
        log.clear();
        phrase.play();
        phrase.stop();
        assertEquals(List.of("play hi", "stop hi", "stopped"), log);
        assertNull(phrase.getCurrent());
    }

    /** A trace follows the segment: ends, straight length, and the nearest point of a drag. */
    @Test
    public void bezierSegmentGivesPointsLengthAndNearestProgress() {
        // Null controls make a straight segment: its length is sqrt(30² + 40²) = 50, halfway is
        // (15, 20), and (7.5, 10) lies a quarter of the way along, 12.5 of 50.
        BezierSegment line = new BezierSegment(new Vector2(0, 0), null, null, new Vector2(30, 40));
        assertEquals(50, line.getLength(), 1e-4);
        assertEquals(new Vector2(15, 20), line.getPoint(0.5f));
        assertEquals(0.25f, line.getNearestProgress(new Vector2(7.5f, 10)), 0.02f);

        // A cubic at t = 0.5 weights its points 1/8, 3/8, 3/8, 1/8: x = (0 + 0 + 300 + 100) / 8 =
        // 50 and y = (0 + 300 + 300 + 0) / 8 = 75.
        BezierSegment arc = new BezierSegment(new Vector2(0, 0), new Vector2(0, 100), new Vector2(100, 100), new Vector2(100, 0));
        assertEquals(new Vector2(100, 0), arc.getPoint(1));
        assertEquals(new Vector2(50, 75), arc.getPoint(0.5f));
        assertEquals(200, arc.getLength(), 0.5f);
        // Shifting by 10 in x moves the start from (0, 0) to (10, 0).
        arc.translate(10, 0);
        assertEquals(new Vector2(10, 0), arc.getPoint(0));
    }

    /** A trace path written with spaces, with a smooth curve after a straight line, parses as SVG reads it. */
    @Test
    public void svgPathWithSpacesAndSmoothCurveAfterLineParses() {
        // get(0) takes the first path's segments; the move-to starts no segment, so the line and
        // the curve make two.
        List<BezierSegment> stroke = new SvgBezierParser()
                .parseSvg("<svg><path d=\"M 760 500 L 1040 500 S 1100 600 1040 700\"/></svg>").get(0);
        assertEquals(2, stroke.size());
        assertEquals(new Vector2(760, 500), stroke.get(0).start);
        assertEquals(new Vector2(1040, 500), stroke.get(0).end);
        // No curve before it, so the first control point is the current point.
        assertEquals(new Vector2(1040, 500), stroke.get(1).control1);
        assertEquals(new Vector2(1100, 600), stroke.get(1).control2);
        assertEquals(new Vector2(1040, 700), stroke.get(1).end);
    }
}
