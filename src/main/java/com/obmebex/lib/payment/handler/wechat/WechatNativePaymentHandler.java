/*
 * Pays with a WeChat QR code. After the session check it shows the starting dialog and asks the
 * WeChat pay service for a QR order for the current user, with PaymentManager's product, app,
 * module, channel and coin setting. On success it records the order id and token on PaymentManager
 * and opens the QR code activity with the code URL. If the order request fails, the dialog closes
 * and the purchase listener gets failure sub-code 1.
 */
package com.obmebex.lib.payment.handler.wechat;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.base.BasePaymentHandler;
import com.obmebex.lib.payment.view.qrcode.PaymentQrcodeActivity;
import com.obmebex.ws.payment.data.v2_0.WechatQROrder;

import app.download2.PaymentRegistry;
import app.lib.data.web.api.callback.ResponseCallback;
import webservice.client.api.WechatPayService;

public class WechatNativePaymentHandler extends BasePaymentHandler {

    public static final String TAG = "WechatNativePaymentHandler";

    public WechatNativePaymentHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void startPayment() {
        // Without a session it returns with no dialog and no listener call.
        if (!hasSession()) return;
        showStartingDialog();
        requestNativeOrder();
    }

    private void requestNativeOrder() {
        WechatPayService service = PaymentRegistry.accountService.create(WechatPayService.class);
        service.createQrOrder(
            String.valueOf(PaymentRegistry.accountService.getUserId()),
                PaymentManager.getInstance().getProductId(),
                PaymentManager.getInstance().getAppId(),
                PaymentManager.getInstance().getModuleId(),
                PaymentManager.getInstance().getChannel(),
                String.valueOf(PaymentManager.getInstance().getUseCoin()),
            new ResponseCallback<WechatQROrder>() {
                @Override
                public void onSuccess(final WechatQROrder order) {
                    // The order id and current token are stored on the shared PaymentManager
                    // before the QR screen opens.
                    PaymentManager.getInstance().setOrderId(order.getOrderId());
                    PaymentManager.getInstance().setToken(PaymentRegistry.accountService.getToken());
                    showQrcode(order.getQrCode());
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

    private void showQrcode(final String codeUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Intent intent = new Intent(activity, PaymentQrcodeActivity.class);
                // The QR screen receives the code URL and the method tag "wechat_native" as
                // extras.
                intent.putExtra("code_url", codeUrl);
                intent.putExtra("payment_method", "wechat_native");
                activity.startActivity(intent);
            }
        }).start();
    }
}
