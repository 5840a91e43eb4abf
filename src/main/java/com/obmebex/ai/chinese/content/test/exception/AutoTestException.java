package com.obmebex.ai.chinese.content.test.exception;

/**
 * A pane's auto-test data that cannot be played.
 */
public class AutoTestException extends RuntimeException {

    public AutoTestException(String message) {
        super(message);
    }
}
