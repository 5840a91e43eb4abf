/*
 * Handles each polled cdkey reply: error code -2 shows the finish dialog and stops polling, any
 * other code leaves the poll running, and a failed request stops polling with no dialog.
 */
package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import app.lib.data.web.api.callback.ResponseCallback;

class CdkeyRetryCallback extends ResponseCallback<StringResponse> {

    final CdkeyRetryRunnable runnable;

    CdkeyRetryCallback(CdkeyRetryRunnable run) {
        runnable = run;
    }

    @Override
    public void onSuccess(StringResponse response) {
        if (response.errorCode == -2) {
            // 弹出成功提示对话框
            runnable.callback.world.showFinishDialog();

            // 停止计时
            if (runnable.callback.world.pollTask.isRunningNow()) {
                runnable.callback.world.pollTask.cancel();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (runnable.callback.world.pollTask.isRunningNow()) {
            runnable.callback.world.pollTask.cancel();
        }
    }
}
