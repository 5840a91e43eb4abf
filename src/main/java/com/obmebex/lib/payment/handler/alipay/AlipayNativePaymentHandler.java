/*
 * Runs the QR-code payment flow. After a session check it shows a starting dialog and asks
 * AlipayOrderService for a QR order built from the user id and the subject, body, amount, notify
 * URL and pay type held by PaymentManager. It then opens PaymentQrcodeActivity with the returned
 * code URL. A failed request closes the dialog and reports PaymentEvent(1, 1) to the purchase
 * listener when one is set.
 */
package com.obmebex.lib.payment.handler.alipay;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.base.BasePaymentHandler;
import com.obmebex.lib.payment.view.qrcode.PaymentQrcodeActivity;
import com.obmebex.ws.payment.data.v2_0.AlipayQROrder;

import app.download2.PaymentRegistry;
import app.lib.data.web.api.callback.ResponseCallback;
import app.common.web.payment.api.client.service.AlipayOrderService;

public class AlipayNativePaymentHandler extends BasePaymentHandler {

    public static final String TAG = "AlipayNativePaymentHandler";

    public AlipayNativePaymentHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void startPayment() {
        // Without a session the call returns at once, so no dialog is shown and no listener is
        // told.
        if (!hasSession()) {
            return;
        }

        showStartingDialog();
        requestOrder();
    }

    private void requestOrder() {
        PaymentRegistry.accountService.create(AlipayOrderService.class).request(
            String.valueOf(PaymentRegistry.accountService.getUserId()),
            PaymentManager.getInstance().getSubject(),
            PaymentManager.getInstance().getBody(),
            PaymentManager.getInstance().getAmount(),
            PaymentManager.getInstance().getNotifyUrl(),
            String.valueOf(PaymentManager.getInstance().getPayType()),
            new ResponseCallback<AlipayQROrder>() {
                @Override
                public void onSuccess(AlipayQROrder order) {
                    // The order id and the current account token are stored on the PaymentManager
                    // singleton before the QR screen opens.
                    PaymentManager.getInstance().setOrderId(order.getOrderId());
                    PaymentManager.getInstance().setToken(PaymentRegistry.accountService.getToken());
                    showQrCode(order.getCodeUrl());
                }
                @Override
                public void onFailure(Throwable t) {
                    dismissDialog();
                    // The listener is optional, so the failure is reported only when one is
                    // registered.
                    if (null != PaymentManager.getInstance().getPurchaseListener()) {
                        PaymentManager.getInstance().getPurchaseListener().onFailure(
                            new PaymentEvent(1, 1));
                    }
                }
            });
    }

    private void showQrCode(final String code) {
        // The dialog is dismissed and the QR screen is launched on a fresh thread rather than on
        // the callback's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Intent intent = new Intent(activity, PaymentQrcodeActivity.class);
                intent.putExtra("code_url", code);
                intent.putExtra("payment_method", "alipay_native");
                activity.startActivity(intent);
            }
        }).start();
    }
}
