package com.obmebex.gdx.game.listener;

/**
 * Told when an asset queued for asynchronous loading is loaded, or failed to load.
 */
public interface LoadListener {

    void onSuccess(String path);

    void onFailure(String path);
}
