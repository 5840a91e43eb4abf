/*
 * Reports each lifecycle step of the login screen to an optional event tracker, and closes the
 * screen on resume once an account is logged in. Every callback reads PaymentRegistry.logManager
 * again, so setting or clearing the tracker takes effect at the next event.
 */
package com.obmebex.lib.payment.view.login;

import android.os.Bundle;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;

/**
 * Base login activity that reports each lifecycle step to PaymentRegistry.logManager, when one
 * is set, tagged with DisplayConfig.channelName.
 */
public class BasePaymentLoginActivity extends RmadActivity {

    @Override
    public void onBackPressed() {
        // The back event is logged after the superclass handles back, so it is also logged when
        // onResume closes a screen whose account is already logged in.
        super.onBackPressed();
        // 内购事件跟踪
        EventTracker event = PaymentRegistry.logManager;
        if (event != null) {
            event.track(DisplayConfig.channelName, "activity-login-back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 内购事件跟踪
        EventTracker event = PaymentRegistry.logManager;
        if (event != null) {
            event.track(DisplayConfig.channelName, "activity-login-create");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 内购事件跟踪
        EventTracker event = PaymentRegistry.logManager;
        if (event != null) {
            event.track(DisplayConfig.channelName, "activity-login-destroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 内购事件跟踪
        EventTracker event = PaymentRegistry.logManager;
        if (event != null) {
            event.track(DisplayConfig.channelName, "activity-login-pause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // PaymentRegistry.accountService is used without a null check, so it must be set before
        // this screen resumes. A logged-in account closes the screen through onBackPressed, which
        // logs activity-login-back instead of activity-login-resume.
        if (PaymentRegistry.accountService.isLoggedIn()) {
            this.onBackPressed();
        } else {
            // 内购事件跟踪
            EventTracker event = PaymentRegistry.logManager;
            if (event != null) {
                event.track(DisplayConfig.channelName, "activity-login-resume");
            }
        }
    }
}
