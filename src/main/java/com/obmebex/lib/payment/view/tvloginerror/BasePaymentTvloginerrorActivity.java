/*
 * Login-error screen that inflates its TV error layout and reports each lifecycle step (create,
 * pause, resume, back, destroy) to the shared event tracker when one is registered. On resume it
 * checks the account service first: a logged-in user is sent back through onBackPressed, so the
 * back event is logged in place of the resume event.
 */
package com.obmebex.lib.payment.view.tvloginerror;

import android.os.Bundle;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.R;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;

public class BasePaymentTvloginerrorActivity extends RmadActivity
{
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The tracker is read fresh and null-checked in every callback, so tracking is skipped
        // while none is registered.
        EventTracker eventTracker = PaymentRegistry.logManager;
        if (eventTracker != null)
        {
            eventTracker.track(DisplayConfig.channelName, "activity-login-error-back");
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_login_tv_error);

        EventTracker eventTracker = PaymentRegistry.logManager;
        if (eventTracker != null)
        {
            eventTracker.track(DisplayConfig.channelName, "activity-login-error-create");
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventTracker eventTracker = PaymentRegistry.logManager;
        if (eventTracker != null)
        {
            eventTracker.track(DisplayConfig.channelName, "activity-login-error-destroy");
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        EventTracker eventTracker = PaymentRegistry.logManager;
        if (eventTracker != null)
        {
            eventTracker.track(DisplayConfig.channelName, "activity-login-error-pause");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Login may have succeeded while this screen was hidden; leaving here keeps a stale error
        // from being shown.
        if (PaymentRegistry.accountService.isLoggedIn())
        {
            onBackPressed();
        }
        else
        {
            EventTracker eventTracker = PaymentRegistry.logManager;
            if (eventTracker != null)
            {
                eventTracker.track(DisplayConfig.channelName, "activity-login-error-resume");
            }
        }
    }
}
