/*
 * Pays through the installed Alipay app. After a session check and an install check, it asks
 * AlipayPCOrderService for an order string built from PaymentManager's data. On a worker thread it
 * hands that string to the SDK's PayTask.payV2, then maps the returned status either to
 * verification or to a PaymentEvent for the purchase listener. Tracking events are logged at
 * start, success, cancel and failure whenever a log manager is present.
 */
package com.obmebex.lib.payment.handler.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.log.LogParam;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.base.BasePaymentHandler;
import com.obmebex.lib.payment.qrcode.PaymentDeviceUtil;
import com.obmebex.lib.payment.qrcode.PaymentDialogUtil;

import app.download2.PaymentRegistry;
import app.lib.data.web.api.callback.ResponseCallback;
import app.common.web.payment.api.client.service.AlipayPCOrderService;

import java.util.Map;

public class AlipayPaymentHandler extends BasePaymentHandler {

    public static final String TAG = "AlipayPaymentHandler";

    public AlipayPaymentHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void startPayment() {
        if (!hasSession()) {
            return;
        }

        // Without Alipay installed, no order is requested. Instead, a dialog with only a confirm
        // button, posted to the UI thread, tells the user to install the app.
        if(PaymentDeviceUtil.isAlipayInstalled(activity)) {
            showStartingDialog();
            requestOrder();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentDialogUtil.showDialog(activity,null,
                        "当前设备没有安装支付宝客户端,无法使用支付宝支付,请安装后重试",null,"确定");
                }
            });
        }
    }

    /**
     * Protected, so a subclass may override it. A failure here reports PaymentEvent(1, 1), the
     * same code the QR handler uses.
     */
    protected void requestOrder() {
        PaymentRegistry.accountService.create(AlipayPCOrderService.class).request(
            String.valueOf(PaymentRegistry.accountService.getUserId()),
            PaymentManager.getInstance().getSubject(),
            PaymentManager.getInstance().getBody(),
            PaymentManager.getInstance().getAmount(),
            PaymentManager.getInstance().getNotifyUrl(),
            String.valueOf(PaymentManager.getInstance().getPayType()),
            new ResponseCallback<String>() {
                @Override
                public void onSuccess(String payload) {
                    payWithOrderInfo(payload);
                }
                @Override
                public void onFailure(Throwable t) {
                    dismissDialog();
                    if (null != PaymentManager.getInstance().getPurchaseListener()) {
                        PaymentManager.getInstance().getPurchaseListener().onFailure(
                            new PaymentEvent(1, 1));
                    }
                }
            });
    }

    private void payWithOrderInfo(String orderInfo) {
        dismissDialog();

        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Logging is optional; logManager may be null and is checked before every track
                // call.
                if (null != PaymentRegistry.logManager) {
                    PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-pay-alipay-start");
                }
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);

                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                // AlipayResult wraps the raw result map so its status and memo can be read.
                AlipayResult payResult = new AlipayResult(result);
                handleResult(payResult);
            }
        };

        // payV2 blocks until the user finishes, so it runs on its own thread. As a result,
        // handleResult and the listener are called off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handleResult(AlipayResult result) {
        // 3 is the fallback failure code for any status not mapped below, such as FAILURE or
        // FAILED_4004.
        int code = 3;

        String status = result.getResultStatus();
        // A missing status reports code 3 immediately and logs an empty error code.
        if (status == null) {
            if (null != PaymentRegistry.logManager) {
                PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-pay-alipay-failure",
                    new LogParam("error_code", ""), new LogParam("error_message", "status is null"));
            }
            if (null != PaymentManager.getInstance().getPurchaseListener()) {
                PaymentManager.getInstance().getPurchaseListener().onFailure(
                    new PaymentEvent(1, 3));
            }
            return;
        }

        if (status.equals(AlipayResultCode.SUCCESS)) {
            if (null != PaymentRegistry.logManager) {
                PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-pay-alipay-success",
                    PaymentManager.getInstance().getExtras());
            }
            // Success does not notify the listener here; it hands off to startVerification
            // instead.
            startVerification(activity);
            return;
        } else if (status.equals(AlipayResultCode.PROCESSING)) {
            // PROCESSING returns with no log and no listener call, so the outcome is left open.
            return;
        }
        // A cancel is reported as code 5 with no memo.
        if (status.equals(AlipayResultCode.CANCELED)) {
            if (null != PaymentRegistry.logManager) {
                PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-pay-alipay-cancel");
            }
            if (null != PaymentManager.getInstance().getPurchaseListener()) {
                PaymentManager.getInstance().getPurchaseListener().onFailure(
                    new PaymentEvent(1, 5));
            }
            return;
        } else {
            if (null != PaymentRegistry.logManager) {
                PaymentRegistry.logManager.track(DisplayConfig.channelName, "activity-pay-alipay-failure",
                    new LogParam("error_code", status), new LogParam("error_message", result.getMemo()));
            }
            // Only two statuses get specific codes: 6002 gives 1 and 4001 gives 9. For example,
            // status 4000 keeps 3, and the memo is sent along with the event.
            if (status.equals(AlipayResultCode.NETWORK_ERROR)) {
                code = 1;
            } else if (status.equals(AlipayResultCode.INVALID_PARAMETERS)) {
                code = 9;
            }
        }

        if (null != PaymentManager.getInstance().getPurchaseListener()) {
            PaymentManager.getInstance().getPurchaseListener().onFailure(
                new PaymentEvent(1, code, result.getMemo()));
        }
    }
}
