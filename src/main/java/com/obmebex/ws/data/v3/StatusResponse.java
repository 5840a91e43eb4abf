package com.obmebex.ws.data.v3;

import com.obmebex.gdx.proguard.Keepable;

/**
 * A server answer that only reports whether the request was done.
 */
public class StatusResponse implements Keepable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
