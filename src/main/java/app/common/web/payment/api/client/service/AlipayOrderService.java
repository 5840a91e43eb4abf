package app.common.web.payment.api.client.service;

import com.obmebex.ws.payment.data.v2_0.AlipayQROrder;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestPath;

/**
 * Creates an Alipay scan-to-pay order; the answer carries the URL shown as a QR code.
 */
@RequestPath("/payment/alipay/qr-order")
public interface AlipayOrderService {

    void request(@ParamName("user_id") String userId, @ParamName("subject") String subject,
                 @ParamName("body") String body, @ParamName("total_fee") String amount,
                 @ParamName("notify_url") String notifyUrl, @ParamName("pay_type") String payType,
                 ResponseCallback<AlipayQROrder> callback);
}
