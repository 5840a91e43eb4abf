/*
 * Pays through the installed WeChat app. After checking the session and that WeChat is installed,
 * it requests an app-pay order from the WeChat pay service using the current user,
 * PaymentManager's product settings and the device IP. It then copies the returned order into a
 * WeChat SDK pay request and sends it. Without WeChat, a dialog on the UI thread asks the user to
 * install it, and nothing else happens. A failed order request closes the dialog and reports
 * failure sub-code 1 to the purchase listener.
 */
package com.obmebex.lib.payment.handler.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.base.BasePaymentHandler;
import com.obmebex.lib.payment.qrcode.PaymentDeviceUtil;
import com.obmebex.lib.payment.qrcode.PaymentDialogUtil;
import com.obmebex.ws.auth.data.v2.WechatOrder;

import app.download2.EventTracker;
import app.download2.PaymentRegistry;
import network.util.NetworkUtils;
import app.lib.data.web.api.callback.ResponseCallback;
import webservice.client.api.WechatPayService;

public class WechatPaymentHandler extends BasePaymentHandler {

    public static final String TAG = "WechatPaymentHandler";

    /**
     * Read from PaymentManager when the handler is created; Java runs this initializer after super
     * and before the constructor body, so createWXAPI below already sees it.
     */
    private String appId = PaymentManager.getInstance().getWechatAppId();
    private IWXAPI wxApi;

    public WechatPaymentHandler(Activity activity) {
        super(activity);
        wxApi = WXAPIFactory.createWXAPI(activity, this.appId);
    }

    @Override
    public void startPayment() {
        if (!hasSession()) return;
        if (PaymentDeviceUtil.isWechatInstalled(activity)) {
            showStartingDialog();
            requestOrder();
        } else {
            // Posted to the UI thread; the message says WeChat is not installed and asks the user
            // to install it and retry, with a single confirm button.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentDialogUtil.showDialog(
                        activity,
                            null,
                        "当前设备没有安装微信客户端,无法使用微信支付,请安装后重试",
                            null,
                        "确定"
                    );
                }
            });
        }
    }

    private void requestOrder() {
        WechatPayService service = PaymentRegistry.accountService.create(WechatPayService.class);
        service.createOrder(
            String.valueOf(PaymentRegistry.accountService.getUserId()),
                PaymentManager.getInstance().getProductId(),
                PaymentManager.getInstance().getAppId(),
                PaymentManager.getInstance().getModuleId(),
                NetworkUtils.getIpAddress(),
                PaymentManager.getInstance().getChannel(),
                String.valueOf(PaymentManager.getInstance().getUseCoin()),
            new ResponseCallback<WechatOrder>() {
                @Override
                public void onSuccess(final WechatOrder order) {
                    launchWechatPay(order);
                }

                @Override
                public void onFailure(Throwable error) {
                    dismissDialog();
                    if (PaymentManager.getInstance().getPurchaseListener() != null) {
                        PaymentManager.getInstance().getPurchaseListener().onFailure(new PaymentEvent(1, 1));
                    }
                }
            }
        );
    }

    private void launchWechatPay(final WechatOrder order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventTracker tracker = PaymentRegistry.logManager;
                if (tracker != null) {
                    tracker.track(DisplayConfig.channelName, "activity-pay-wechat-start");
                }
                // Tracking comes first; the app is registered under the configured id just before
                // sending, and the starting dialog closes only after sendReq returns.
                PayReq request = buildPayRequest(order);
                wxApi.registerApp(appId);
                wxApi.sendReq(request);
                dismissDialog();
            }
        }).start();
    }

    /**
     * Copies each order field one to one into the SDK request; nothing is computed or re-signed
     * here, so the signature is whatever the order carried.
     */
    private PayReq buildPayRequest(WechatOrder order) {
        PayReq payReq = new PayReq();
        payReq.appId = order.getAppid();
        payReq.partnerId = order.getPartnerid();
        payReq.prepayId = order.getPrepayid();
        payReq.packageValue = order.getPackageValue();
        payReq.nonceStr = order.getNoncestr();
        payReq.timeStamp = order.getTimestamp();
        payReq.sign = order.getSign();
        return payReq;
    }
}
