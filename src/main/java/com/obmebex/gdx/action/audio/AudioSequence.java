package com.obmebex.gdx.action.audio;

import app.action.group.SequenceAction;

/**
 * Plays its audio actions one after another; it may carry a name to be found by.
 */
public class AudioSequence extends SequenceAction<AudioSequence, Audio> {

    private String name;

    public String getName() {
        return name;
    }

    public AudioSequence setName(String name) {
        this.name = name;
        return this;
    }
}
