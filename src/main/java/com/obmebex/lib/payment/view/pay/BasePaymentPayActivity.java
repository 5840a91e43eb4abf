/*
 * Reports the payment activity's lifecycle steps to PaymentRegistry.logManager, each tagged with
 * DisplayConfig.channelName. The steps are create, resume, pause, back and destroy. Every override
 * first calls the superclass method, then records its event. Tracking is skipped whenever
 * logManager is null, so subclasses need no setup for it.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;

/**
 * 支付页面
 */
public class BasePaymentPayActivity extends RmadActivity {

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Super runs first, so the back event is still recorded after the activity has started
        // finishing.
        super.onBackPressed();

        // The registry field is read at each event, so a tracker assigned after this activity was
        // created is still used.
        EventTracker eventTracker = PaymentRegistry.logManager;
        if (null != eventTracker) {
            eventTracker.track(DisplayConfig.channelName, "activity-pay-back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventTracker eventTracker = PaymentRegistry.logManager;
        if (null != eventTracker) {
            eventTracker.track(DisplayConfig.channelName, "activity-pay-create");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventTracker eventTracker = PaymentRegistry.logManager;
        if (null != eventTracker) {
            eventTracker.track(DisplayConfig.channelName, "activity-pay-destroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventTracker eventTracker = PaymentRegistry.logManager;
        if (null != eventTracker) {
            eventTracker.track(DisplayConfig.channelName, "activity-pay-pause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        EventTracker eventTracker = PaymentRegistry.logManager;
        if (null != eventTracker) {
            eventTracker.track(DisplayConfig.channelName, "activity-pay-resume");
        }
    }

}
