package com.obmebex.gdx.media;

/**
 * One label of a music label file: a stretch of the music from start to end seconds, with its
 * label text (its type; "$..." marks a sentence).
 */
public class ClipInfo {

    private final float start;
    private final float end;
    private final String type;

    public ClipInfo(float start, float end, String type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public String getType() {
        return type;
    }

    /**
     * True when the position (seconds) lies in [start, end).
     */
    public boolean contains(float position) {
        return position >= start && position < end;
    }
}
