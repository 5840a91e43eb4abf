package com.obmebex.lib.payment.view.tvlogin;

import android.os.Bundle;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;

import app.download2.PaymentRegistry;
import lib.core.NetworkUtil;

/**
 * TV扫码登录页面
 */
public class BasePaymentTvloginActivity extends RmadActivity {

    /**
     * Set by the login fragment just before it opens the error page.
     */
    private boolean autoBackDisabled;

    /**
     * Once set, no later onResume leaves through onBackPressed, whatever the network state.
     */
    public void disableAutoBack() {
        autoBackDisabled = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-login-back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-login-create");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-login-destroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-login-pause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity stays, and records a resume, when the network is connected or the
        // flag is set. Otherwise resuming calls onBackPressed, which records a back event
        // instead.
        if (NetworkUtil.isConnected() || autoBackDisabled) {
            if (PaymentRegistry.logManager != null) {
                PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-login-resume");
            }
            return;
        }
        onBackPressed();
    }
}
