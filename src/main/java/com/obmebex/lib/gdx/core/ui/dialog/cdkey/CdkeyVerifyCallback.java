/*
 * Handles the first cdkey submission. Error code 0 starts the repeating poll stored in
 * world.pollTask, scheduled with the arguments 30 and 5. Any other code or a failure starts no
 * poll, so no finish dialog can follow.
 */
package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import app.lib.data.web.api.callback.ResponseCallback;
import app.lib.service.web.api.core.request.ApiRequest;

class CdkeyVerifyCallback extends ResponseCallback<StringResponse> {

    final UiDialogCdkeyWorld world;
    final ApiRequest request;

    CdkeyVerifyCallback(UiDialogCdkeyWorld world, ApiRequest request) {
        this.world = world;
        this.request = request;
    }

    @Override
    public void onSuccess(StringResponse response) {
        if (response.errorCode == 0) {
            //序列码通信成功，检查序列码是否可用
            world.pollTask = world.scheduleRepeating(new CdkeyRetryRunnable(this), 30, 5);
        }
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
