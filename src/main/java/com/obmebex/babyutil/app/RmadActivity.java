/*
 * Gives the app's fragment-based screens three ways to tell the user something: an alert with only
 * an OK button, a short toast, and a progress dialog handled by one AndroidDialogHelper bound to
 * this activity.
 */
package com.obmebex.babyutil.app;

import android.app.AlertDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's Android screens: messages, toasts and a progress dialog for its fragments.
 */
public class RmadActivity extends FragmentActivity {

    private final AndroidDialogHelper dialogHelper = new AndroidDialogHelper(this);

    public void showMessageDialog(String message) {
        // With a null listener, OK just closes the alert.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        dialogHelper.showProgress(message);
    }

    public void dismissProgressDialog() {
        dialogHelper.dismissProgress();
    }
}
