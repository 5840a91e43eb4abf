package com.obmebex.lib.payment;

import android.app.Activity;

import com.obmebex.gdx.log.LogParam;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.AlipayIAPHandler;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.model.PaymentResult;

import app.download2.PaymentRegistry;

/**
 * Holds what the payment screens and handlers need for the purchase in progress, and the
 * listener that hears its outcome.
 */
public class PaymentManager {

    public interface PurchaseListener {
        void onSuccess(Activity activity, PaymentEvent event);

        void onFailure(PaymentEvent event);
    }

    public interface LoginListener {
        void onSuccess(PaymentResult result);

        void onFailure(PaymentResult result);
    }

    private static PaymentManager instance;

    private final IAPHandler iapHandler = new AlipayIAPHandler();
    private PurchaseListener purchaseListener;
    private boolean autoVerify;

    private String appId;
    private String moduleId;
    private String channel;
    private int useCoin;
    private String wechatAppId;
    private String productId;
    private String defaultProductId;
    private String defaultProductName;
    private String selectedProductId;
    private String notifyUrl;
    private int payType;
    private boolean member;
    private String orderId;
    private String token;

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /** Opens the store's payment screen for the product set by setProductId. */
    public void pay(Activity activity) {
        iapHandler.startPayment(activity);
    }

    public void startLogin(Activity activity) {
        iapHandler.startLogin(activity);
    }

    public PurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    public void setAutoVerify(boolean autoVerify) {
        this.autoVerify = autoVerify;
    }

    /** Server-side ids of the shop: the app and its sales channel. */
    public void configure(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** The module (app id) whose product is bought. */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getAppId() {
        return appId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getChannel() {
        return channel;
    }

    public int getUseCoin() {
        return useCoin;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    /** The product being bought, else the default one. */
    public String getProductId() {
        return productId != null ? productId : defaultProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        this.selectedProductId = productId;
    }

    public void setDefaultProductId(String defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public void setDefaultProductName(String defaultProductName) {
        this.defaultProductName = defaultProductName;
    }

    /** What the store lists for the product being bought, or null. */
    private ProductInfo getProductInfo() {
        return PaymentRegistry.purchasePlugin.getProductInfo(moduleId, getProductId());
    }

    public String getSelectedProductId() {
        return selectedProductId;
    }

    public void setSelectedProductId(String selectedProductId) {
        this.selectedProductId = selectedProductId;
    }

    public String getUserId() {
        return PaymentUserManager.getInstance().getUid();
    }

    /** Order subject: the product's name, as the store lists it. */
    public String getSubject() {
        ProductInfo info = getProductInfo();
        return info != null ? info.getName() : defaultProductName;
    }

    public String getBody() {
        ProductInfo info = getProductInfo();
        return info != null ? info.getDescription() : defaultProductName;
    }

    /** The price the store lists: the coin price for members. */
    public String getAmount() {
        ProductInfo info = getProductInfo();
        if (info == null) {
            return null;
        }
        return member ? info.getLocalPriceUsingCoin() : info.getLocalPrice();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isMember() {
        return member;
    }

    public String getOrderId() {
        return orderId;
    }

    /** The QR order being paid, as the server created it; the QR screen polls while it is set. */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    /** The session the QR order was created in. */
    public void setToken(String token) {
        this.token = token;
    }

    /** Tracking parameters that tell the purchase apart. */
    public LogParam[] getExtras() {
        return new LogParam[]{new LogParam("product_id", getProductId()), new LogParam("module_id", moduleId),
                new LogParam("channel", channel)};
    }

    public LogParam[] getOrderInfo() {
        return new LogParam[]{new LogParam("order_id", orderId), new LogParam("product_id", getProductId())};
    }
}
