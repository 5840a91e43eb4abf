package com.obmebex.lib.gdx.core.purchase;

import app.config2.BundleManager;

/**
 * Opening one book: owned books go on to their content, others to the purchase.
 */
public abstract class PurchaseTask {

    protected final String appId;
    protected final String bookId;
    protected final String productId;
    protected final PurchaseManager manager;

    public PurchaseTask(String appId, String bookId, String productId, PurchaseManager manager) {
        this.appId = appId;
        this.bookId = bookId;
        this.productId = productId;
        this.manager = manager;
    }

    /** The book is owned and its bundle's content is there. */
    public abstract void onInstalled(String bookId, String bundleId);

    public abstract void onPurchaseRequired();

    public void open() {
        if (manager.isPurchased(productId)) {
            onInstalled(bookId, BundleManager.getBundleForBook(bookId));
        } else {
            onPurchaseRequired();
        }
    }
}
