/*
 * Runs the shared steps of a purchase for concrete handlers. Each subclass implements
 * startPayment, and this base supplies the login check, a progress dialog tied to the activity,
 * the server verification parameters and a verification loop. startVerification shows the
 * verifying dialog and refreshes the purchase plugin again and again until the product from
 * PaymentManager shows as purchased or the retry budget runs out. The outcome goes to
 * PaymentManager's purchase listener, if one is set, after a tracking event and closing the
 * dialog.
 */
package com.obmebex.lib.payment.handler.base;

import android.app.Activity;

import com.obmebex.babyutil.app.AndroidDialogHelper;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;

import app.callback2.Callback;
import app.download2.EventTracker;
import app.download2.PaymentRegistry;
import app.download2.AccountService;

import network.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付处理基类
 */
public abstract class BasePaymentHandler {

    /**
     * Total refresh attempts per verification, counting the first one.
     */
    static final int MAX_RETRIES = 10;
    protected Activity activity;
    /**
     * Counts failed attempts across every nested callback of one verification; only
     * startVerification resets it.
     */
    private int retryCount;
    protected AndroidDialogHelper loadingDialog;

    public BasePaymentHandler(Activity activity) {
        this.activity = activity;
        this.loadingDialog = new AndroidDialogHelper(activity);
    }

    public abstract void startPayment();

    /**
     * Returns false when no account service is registered as well as when it reports no login.
     */
    protected boolean hasSession() {
        AccountService userManager = PaymentRegistry.accountService;
        return userManager != null && userManager.isLoggedIn();
    }

    public void showStartingDialog() {
        if (activity != null) {
            loadingDialog.showProgress(
                activity.getResources().getString(AndroidResource.string.starting_purchase)
            );
        }
    }

    public void showVerifyingDialog() {
        if (activity != null) {
            loadingDialog.showProgress(
                activity.getResources().getString(AndroidResource.string.verifying_purchase)
            );
        }
    }

    public void dismissDialog() {
        if (activity != null) {
            loadingDialog.dismissProgress();
        }
    }

    /**
     * Values are read from the PaymentManager singleton at call time, so they reflect the current
     * product and module; use_coin is sent in string form.
     */
    public Map<String, String> buildVerifyParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", PaymentManager.getInstance().getAppId());
        params.put("module_id", PaymentManager.getInstance().getModuleId());
        params.put("product_id", PaymentManager.getInstance().getProductId());
        params.put("channel", PaymentManager.getInstance().getChannel());
        params.put("use_coin", String.valueOf(PaymentManager.getInstance().getUseCoin()));
        params.put("device_ip", NetworkUtils.getIpAddress());
        return params;
    }

    public void startVerification(final Activity activity) {
        showVerifyingDialog();
        // Resetting here gives each verification a fresh budget of MAX_RETRIES attempts; otherwise
        // a second purchase would inherit the count left by the first.
        retryCount = 0;
        verifyPayment(activity);
    }

    // 同步购买记录，未确认购买时重试，直到达到最大次数
    private void verifyPayment(final Activity activity) {
        PaymentRegistry.purchasePlugin.refresh(new Callback() {
            @Override
            public void onFailure(Throwable error) {
                // Example: failures on attempts 1 through 9 raise the count to 9 and retry; the
                // tenth failure makes it 10, which is not below MAX_RETRIES, so sub-code 1 is
                // reported.
                retryCount++;
                if (retryCount < MAX_RETRIES) {
                    verifyPayment(activity);
                } else {
                    onVerifyFailed(1);
                }
            }

            @Override
            public void onSuccess() {
                // A successful refresh is not enough; the current module and product must show as
                // purchased, or the attempt counts as a miss and may end with sub-code 2.
                if (PaymentRegistry.purchasePlugin.isPurchased(
                    PaymentManager.getInstance().getModuleId(),
                    PaymentManager.getInstance().getProductId()
                )) {
                    EventTracker tracker = PaymentRegistry.logManager;
                    if (tracker != null) {
                        tracker.track(DisplayConfig.channelName, "activity-pay-verify-success");
                    }
                    dismissDialog();
                    if (PaymentManager.getInstance().getPurchaseListener() != null) {
                        PaymentManager.getInstance().getPurchaseListener().onSuccess(activity, new PaymentEvent(0));
                    }
                } else {
                    retryCount++;
                    if (retryCount < MAX_RETRIES) {
                        verifyPayment(activity);
                    } else {
                        onVerifyFailed(2);
                    }
                }
            }
        });
    }

    /**
     * subCode tells which path used up the budget: 1 when the final refresh failed, 2 when it
     * succeeded but the purchase was still missing.
     */
    private void onVerifyFailed(int subCode) {
        EventTracker tracker = PaymentRegistry.logManager;
        if (tracker != null) {
            tracker.track(DisplayConfig.channelName, "activity-pay-verify-failure");
        }
        dismissDialog();
        if (PaymentManager.getInstance().getPurchaseListener() != null) {
            PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, subCode));
        }
    }
}
