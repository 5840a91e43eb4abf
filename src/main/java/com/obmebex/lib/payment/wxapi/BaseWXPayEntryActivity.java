/*
 * Receives WeChat SDK callbacks for a payment and turns the response into tracking events and
 * purchase-listener results. onCreate and onNewIntent hand the launching intent to the SDK, which
 * calls onResp, and verifyPaymentResult then branches four ways: null response, successful pay,
 * user cancel, or any other error. Success starts a WechatPaymentHandler verification instead of
 * notifying the listener directly; the other branches report failure through the PaymentManager's
 * purchase listener if one is set.
 */
package com.obmebex.lib.payment.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.log.LogParam;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.wechat.WechatPaymentHandler;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;

public class BaseWXPayEntryActivity extends RmadActivity implements IWXAPIEventHandler
{
    private static final String TAG = "BaseWXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without an app id no API object exists, so no response is ever delivered to this
        // activity.
        if (PaymentManager.getInstance().getWechatAppId() != null)
        {
            api = WXAPIFactory.createWXAPI(this, PaymentManager.getInstance().getWechatAppId());
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest delivery before it is handed on.
        setIntent(intent);
        // Only handled when a WeChat app id was present when onCreate ran, since api is only
        // created there.
        if (api != null)
        {
            api.handleIntent(intent, this);
        }
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req)
    {

    }

    @Override
    public void onResp(BaseResp resp)
    {
        verifyPaymentResult(resp);
    }

    public void verifyPaymentResult(BaseResp resp)
    {
        // A null response is tracked with an empty error code and reported as failure code 3, but
        // unlike the other branches it does not call onBackPressed.
        if (resp == null)
        {
            EventTracker eventTracker = PaymentRegistry.logManager;
            if (eventTracker != null)
            {
                eventTracker.track(DisplayConfig.channelName, "activity-pay-wechat-failure", new LogParam("error_code", ""), new LogParam("error_message", "status is null"));
            }

            if (PaymentManager.getInstance().getPurchaseListener() != null)
            {
                PaymentManager.getInstance().getPurchaseListener()
                        .onFailure(new PaymentEvent(1, 3));
            }
        }
        else if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
        {
            EventTracker eventTracker = PaymentRegistry.logManager;
            if (eventTracker != null)
            {
                eventTracker.track(DisplayConfig.channelName, "activity-pay-wechat-success", PaymentManager.getInstance().getExtras());
            }

            // The handler is given this activity both at construction and when verification
            // starts, and only then is the screen left.
            WechatPaymentHandler ph = new WechatPaymentHandler(this);
            ph.startVerification(this);
            onBackPressed();
        }
        else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
        {
            EventTracker eventTracker = PaymentRegistry.logManager;
            if (eventTracker != null)
            {
                eventTracker.track(DisplayConfig.channelName, "activity-pay-wechat-cancel");
            }

            if (PaymentManager.getInstance().getPurchaseListener() != null)
            {
                PaymentManager.getInstance().getPurchaseListener()
                        .onFailure(new PaymentEvent(1, 5));
            }
            onBackPressed();
        }
        else
        {
            EventTracker eventTracker = PaymentRegistry.logManager;
            if (eventTracker != null)
            {
                eventTracker.track(DisplayConfig.channelName, "activity-pay-wechat-failure", new LogParam("error_code", resp.errCode), new LogParam("error_message", resp.errStr));
            }

            // Map the WeChat error code to the payment event error code
            int errCode;
            // Example: ERR_AUTH_DENIED becomes 6 and an unlisted code becomes 3; the SDK error
            // string travels with it in the PaymentEvent.
            switch (resp.errCode)
            {
                case BaseResp.ErrCode.ERR_COMM:
                    errCode = 10;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    errCode = 1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errCode = 6;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    errCode = 7;
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    errCode = 8;
                    break;
                default:
                    errCode = 3;
                    break;

            }
            if (PaymentManager.getInstance().getPurchaseListener() != null)
            {
                PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, errCode, resp.errStr));
            }
            onBackPressed();
        }
    }
}
