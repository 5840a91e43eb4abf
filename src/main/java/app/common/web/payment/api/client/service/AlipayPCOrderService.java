package app.common.web.payment.api.client.service;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestPath;

/**
 * Creates an Alipay app order; the answer is the signed order string for the Alipay client.
 */
@RequestPath("/payment/alipay/order")
public interface AlipayPCOrderService {

    void request(@ParamName("user_id") String userId, @ParamName("subject") String subject,
                 @ParamName("body") String body, @ParamName("total_fee") String amount,
                 @ParamName("notify_url") String notifyUrl, @ParamName("pay_type") String payType,
                 ResponseCallback<String> callback);
}
