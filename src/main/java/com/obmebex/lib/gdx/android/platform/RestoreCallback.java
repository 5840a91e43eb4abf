/*
 * Login callback for a single-product purchase. After PaymentUserManager reports a login, it sets
 * the analytics user id to the payment uid, shows progress message 11001 through the bridge and
 * refreshes purchases. PurchaseVerifyCallback then takes over, with this object and the activity
 * from login.
 */
package com.obmebex.lib.gdx.android.platform;

import android.app.Activity;

import com.obmebex.lib.analytics.AnalyticsTracker;
import com.obmebex.lib.gdx.android.LocalizedMessages;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import app.download2.PaymentRegistry;

class RestoreCallback implements PaymentUserManager.LoginCallback {

    final PaymentBridge bridge;
    final String productId;
    final String productName;

    RestoreCallback(PaymentBridge bridge, String productId, String productName) {
        this.bridge = bridge;
        this.productId = productId;
        this.productName = productName;
    }

    @Override
    public void onLoginSucceeded(final Activity activity) {
        AnalyticsTracker.getInstance().setUserId(PaymentUserManager.getInstance().getUid());

        bridge.logEvent(LocalizedMessages.getInstance().getMessage(11001));

        PaymentRegistry.purchasePlugin.refresh(new PurchaseVerifyCallback(this, activity));
    }

    /**
     * Does nothing; no progress dialog is open at this point.
     */
    @Override
    public void onLoginFailed() {
    }
}
