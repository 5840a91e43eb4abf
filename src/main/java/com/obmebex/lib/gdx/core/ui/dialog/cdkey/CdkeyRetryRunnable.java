/*
 * One poll tick: resubmits the dialog's cdkey through the same request the first check used, with
 * a fresh CdkeyRetryCallback.
 */
package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

class CdkeyRetryRunnable implements Runnable {

    final CdkeyVerifyCallback callback;

    CdkeyRetryRunnable(CdkeyVerifyCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.request.submit(callback.world.cdkey, new CdkeyRetryCallback(this));
    }
}
