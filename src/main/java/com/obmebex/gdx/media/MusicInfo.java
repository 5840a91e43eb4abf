package com.obmebex.gdx.media;

import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a piece of music, read from its label file: one label a line, "start end text"
 * (seconds, separated by tabs or spaces; the text may be empty). Lines that do not start with two
 * numbers are skipped.
 */
public class MusicInfo {

    private final List<ClipInfo> clips = new ArrayList<ClipInfo>();

    public MusicInfo(FileHandle file) {
        for (String line : file.readString("UTF-8").split("\\r?\\n")) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) {
                continue;
            }
            try {
                float start = Float.parseFloat(parts[0]);
                float end = Float.parseFloat(parts[1]);
                clips.add(new ClipInfo(start, end, parts.length > 2 ? parts[2] : ""));
            } catch (NumberFormatException e) {
                // not a label line
            }
        }
    }

    public List<ClipInfo> getClips() {
        return clips;
    }
}
