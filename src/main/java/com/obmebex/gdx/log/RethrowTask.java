package com.obmebex.gdx.log;

/**
 * Throws the given exception again where it runs (posted to the render thread, so an error raised on another thread
 * still stops the app there).
 */
class RethrowTask implements Runnable {

    private final RuntimeException exception;

    RethrowTask(RuntimeException exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        throw exception;
    }
}
