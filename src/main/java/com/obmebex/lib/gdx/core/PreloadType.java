package com.obmebex.lib.gdx.core;

/** Where the game assets come from: the APK's own assets, a local file pack, or the web. */
public enum PreloadType {
    Internal, File, Web
}
