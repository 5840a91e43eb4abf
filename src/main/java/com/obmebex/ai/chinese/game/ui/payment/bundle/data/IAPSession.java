/*
 * Holds a user id, the list of bundle products and the ids of bundles bought in the session.
 * findBundle scans the bundle list for a product id. upgrade returns the same object, so a stored
 * session is used unchanged by the JsonVersionable machinery.
 */
package com.obmebex.ai.chinese.game.ui.payment.bundle.data;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.proguard.JsonVersionable;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁会话
 */

public class IAPSession implements JsonVersionable<IAPSession> {

    private int userId;

    private List<ProductInfo.V1_1> bundles;

    private List<String> newlyPurchasedBundles;

    public IAPSession(int userId, List<ProductInfo.V1_1> bundles) {
        this.userId = userId;
        this.bundles = bundles;
        // Starts empty on every new session; the setter can replace the whole list.
        this.newlyPurchasedBundles = new ArrayList<>();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<String> getNewlyPurchasedBundles() {
        return this.newlyPurchasedBundles;
    }

    public int getUserId() {
        return userId;
    }

    public List<ProductInfo.V1_1> getBundles() {
        return bundles;
    }

    public void setNewlyPurchasedBundles(List<String> newlyPurchasedBundles) {
        this.newlyPurchasedBundles = newlyPurchasedBundles;
    }

    public void setBundles(List<ProductInfo.V1_1> bundles) {
        this.bundles = bundles;
    }

    /**
     * 获取某个套餐。
     */
    public ProductInfo.V1_1 findBundle(String bundleId) {
        // A null bundle list or a null bundleId makes this loop throw a NullPointerException.
        for (ProductInfo.V1_1 bundle : this.bundles) {
            if (bundleId.equals(bundle.getProductId())) {
                return bundle;
            }
        }
        // Reached when the list is empty or has no matching id; with duplicate ids the first match
        // wins.
        return null;
    }

    @Override
    public IAPSession upgrade() {
        return this;
    }

}
