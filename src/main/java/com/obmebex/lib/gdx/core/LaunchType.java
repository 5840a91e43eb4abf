package com.obmebex.lib.gdx.core;

/** The kind of device the app runs on: phone or tablet app, TV, smart speaker, or the desktop build. */
public enum LaunchType {
    App, TV, Speaker, Desktop
}
