/*
 * Dialog button listener for a refused permission: any button click calls the activity's
 * permission callback's denial method, but only if a callback is set.
 */
package com.obmebex.lib.gdx.android;

import android.content.DialogInterface;

class DialogCallbackListener implements DialogInterface.OnClickListener {

    final BaseGdxAndroidActivity activity;

    DialogCallbackListener(BaseGdxAndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.permissionCallback != null) {
            activity.permissionCallback.onPermissionDenied();
        }
    }
}
