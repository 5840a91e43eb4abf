/*
 * Turns a tracked event into one log line under its category: the action, then each parameter as
 * ", name:value", e.g. "tap, id:3".
 */
package com.obmebex.gdx.log;

import com.badlogic.gdx.Gdx;

import app.download2.EventTracker;

/**
 * Tracks events by writing them to the app log.
 */
public class LogManager implements EventTracker {

    @Override
    public void track(String category, String action, LogParam... params) {
        StringBuilder builder = new StringBuilder(action);
        for (LogParam param : params) {
            builder.append(", ").append(param.getName()).append(':').append(param.getValue());
        }
        // Nothing is logged when no libGDX application is running.
        if (Gdx.app != null) {
            Gdx.app.log(category, builder.toString());
        }
    }
}
