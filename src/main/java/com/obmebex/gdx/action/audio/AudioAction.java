package com.obmebex.gdx.action.audio;

/**
 * An action that plays audio: one Audio, or an AudioSequence of them.
 */
public interface AudioAction {
}
