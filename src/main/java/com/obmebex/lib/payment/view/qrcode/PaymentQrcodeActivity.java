/*
 * Hosts the QR-code payment screen by inflating its layout, and reports each lifecycle step
 * (create, resume, pause, destroy) and each back press to the registry's log manager under the
 * current channel name. Every report is skipped while that log manager is null, so the screen also
 * runs with no logging.
 */
package com.obmebex.lib.payment.view.qrcode;

import android.os.Bundle;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.R;

import app.download2.PaymentRegistry;

/**
 * 支付二维码扫码页
 */
public class PaymentQrcodeActivity extends RmadActivity {

    public static final String WECHAT_ACTIVITY_NAME = "PaymentWechatActivity";

    @Override
    public void onBackPressed() {
        // The parent runs first, so the back event is recorded after the activity has already
        // begun to finish.
        super.onBackPressed();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_qrcode);
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-create");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-destroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-pause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PaymentRegistry.logManager != null) {
            PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-qr-resume");
        }
    }
}
