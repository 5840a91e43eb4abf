/*
 * Callback that receives the name of a spine event fired during playback.
 */
package com.obmebex.gdx.animation.spine;

public interface SpineEventListener {
    void onEvent(String s);
}
