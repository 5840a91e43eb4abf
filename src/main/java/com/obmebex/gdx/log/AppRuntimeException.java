package com.obmebex.gdx.log;

/**
 * A runtime error of the app, with an optional error code (0 when none is given).
 */
public class AppRuntimeException extends RuntimeException {

    private int code;

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

    public AppRuntimeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AppRuntimeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
