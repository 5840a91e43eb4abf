/*
 * Starts another listening session with the same manager, answer and listener, keeping the current
 * try count.
 */
package com.obmebex.gdx.asr.manager;

class RetryRunnable implements Runnable {

    final MultipleAsrCallback callback;

    RetryRunnable(MultipleAsrCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Continue asr
        this.callback.manager.listen(this.callback.answer, this.callback.listener);
    }
}
