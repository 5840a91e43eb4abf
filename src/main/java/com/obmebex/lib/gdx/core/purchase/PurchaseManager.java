package com.obmebex.lib.gdx.core.purchase;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.gdx.core.install.BundleInstallListener;

import app.download2.PaymentRegistry;

/**
 * Tells which products of one app the user owns, and opens the purchase of one that is not.
 * Subclasses show the app's own purchase screen.
 */
public abstract class PurchaseManager {

    private final String appId;
    private BundleInstallListener installListener;

    public PurchaseManager(String appId) {
        this.appId = appId;
    }

    /** Shows the screen that sells the product, or the bundles that hold it. */
    public abstract void showPurchaseDialog(String productId, String... bundleIds);

    public void purchase(String productId, String... bundleIds) {
        showPurchaseDialog(productId, bundleIds);
    }

    /** A product is free when the store lists it at price 0. */
    public boolean isFreeProduct(String productId) {
        ProductInfo info = PaymentRegistry.purchasePlugin.getProductInfo(appId, productId);
        if (info == null) {
            return false;
        }
        try {
            return Double.parseDouble(info.getLocalPrice()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Owned: free, or bought as the store last reported. */
    public boolean isPurchased(String productId) {
        return isFreeProduct(productId) || PaymentRegistry.purchasePlugin.isPurchased(appId, productId);
    }

    public String getAppId() {
        return appId;
    }

    /** Told when the content of a bought bundle has been installed. */
    public void setInstallListener(BundleInstallListener listener) {
        this.installListener = listener;
    }

    public BundleInstallListener getInstallListener() {
        return installListener;
    }
}
