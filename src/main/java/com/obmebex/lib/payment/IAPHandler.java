package com.obmebex.lib.payment;

import android.app.Activity;

/**
 * Opens the payment and login screens of one store.
 */
public interface IAPHandler {

    void startPayment(Activity activity);

    void startLogin(Activity activity);
}
