package com.obmebex.gdx.asr;

/**
 * A speech recognition failure: the engine could not start, listen or recognise.
 */
public class AsrException extends Exception {

    public AsrException(String message) {
        super(message);
    }

    public AsrException(String message, Throwable cause) {
        super(message, cause);
    }
}
