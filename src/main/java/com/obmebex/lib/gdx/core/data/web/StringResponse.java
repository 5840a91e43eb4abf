package com.obmebex.lib.gdx.core.data.web;

/**
 * A server answer carrying one string: errorCode 0 means success.
 */
public class StringResponse {

    public int errorCode;
    public String string;
}
