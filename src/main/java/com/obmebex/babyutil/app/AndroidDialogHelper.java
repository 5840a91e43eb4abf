/*
 * Keeps one lazily built, non-cancellable progress dialog per activity and posts every show and
 * dismiss to the UI thread, so worker threads can call it directly. showProgress reuses the dialog
 * and only swaps its message; dismissProgress hides it, so a later show brings back the same
 * dialog.
 */
package com.obmebex.babyutil.app;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog per activity, shown and closed on the UI thread from any thread.
 */
public class AndroidDialogHelper {

    private final Activity activity;
    private ProgressDialog progress;

    public AndroidDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgress(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show that arrives after the activity began finishing is dropped, so no dialog
                // is attached to a closing window.
                if (activity.isFinishing()) {
                    return;
                }
                if (progress == null) {
                    progress = new ProgressDialog(activity);
                    progress.setCancelable(false);
                }
                progress.setMessage(message);
                progress.show();
            }
        });
    }

    public void dismissProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when nothing was shown yet, so a dismiss before any show does nothing.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }
}
