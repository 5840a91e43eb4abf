package com.obmebex.lib.payment.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain alert dialogs of the payment screens. A null title or button text leaves it out.
 */
public class PaymentDialogUtil {

    public interface LogoutCallback {
        void onSuccess();
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, String negative,
                                         String positive) {
        return showConfirmDialog(activity, title, message, negative, positive, null);
    }

    /**
     * The callback runs when the positive button is pressed; the negative one only closes.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, String negative,
                                                String positive, final LogoutCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
        return builder.show();
    }
}
