/*
 * Declares two order-creating requests under the RequestPath "/payment/wechat": one for a WeChat
 * client order, one for an order shown as a QR code. Neither method returns a value; each delivers
 * its result to the ResponseCallback passed last, typed by the order it yields.
 */
package webservice.client.api;

import com.obmebex.ws.auth.data.v2.WechatOrder;
import com.obmebex.ws.payment.data.v2_0.WechatQROrder;

import app.lib.data.web.api.callback.ResponseCallback;
import app.net.factory.annotation.ParamName;
import app.net.factory.annotation.RequestOptions;
import app.net.factory.annotation.RequestPath;

/**
 * Creates WeChat orders: one for the WeChat client, one shown as a QR code.
 */
@RequestPath("/payment/wechat")
public interface WechatPayService {

    /**
     * Takes device_ip and yields a WechatOrder. Every argument is a String, use_coin included.
     */
    @RequestOptions("order")
    void createOrder(@ParamName("user_id") String userId, @ParamName("product_id") String productId,
                     @ParamName("app_id") String appId, @ParamName("module_id") String moduleId,
                     @ParamName("device_ip") String deviceIp, @ParamName("channel") String channel,
                     @ParamName("use_coin") String useCoin, ResponseCallback<WechatOrder> callback);

    /**
     * Differs from createOrder only in having no device_ip and yielding a WechatQROrder.
     */
    @RequestOptions("qr-order")
    void createQrOrder(@ParamName("user_id") String userId, @ParamName("product_id") String productId,
                       @ParamName("app_id") String appId, @ParamName("module_id") String moduleId,
                       @ParamName("channel") String channel, @ParamName("use_coin") String useCoin,
                       ResponseCallback<WechatQROrder> callback);
}
