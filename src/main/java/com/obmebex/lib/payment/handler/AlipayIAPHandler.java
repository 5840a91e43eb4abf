/*
 * Starts payment or login through an implicit intent whose action is the package name plus ".pay"
 * or ".login". If no activity declares that action, startActivity throws.
 */
package com.obmebex.lib.payment.handler;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.IAPHandler;

public class AlipayIAPHandler implements IAPHandler {

    @Override
    public void startPayment(Activity activity) {
        activity.startActivity(new Intent(activity.getPackageName() + ".pay"));
    }

    @Override
    public void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity.getPackageName() + ".login"));
    }
}
