/*
 * Keeps the products the payment server returned, grouped by module id, and answers every lookup
 * from that map under the object's lock. refresh posts the signed-in user's id, if there is one,
 * to /payment/products through WebApiProxy. On success it replaces the whole map under the lock,
 * then tells the per-call callback and then the registered one. A failure leaves the previous map
 * as it was and tells both callbacks the error.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback2.Callback;
import app.lib.data.web.api.callback.ResponseCallback;

/**
 * Products and purchases as the payment server last reported them (/payment/products, each
 * product marked purchased or not for the signed-in user). Nothing counts as purchased before the
 * first refresh.
 */
public class DefaultPurchasePlugin implements PurchasePlugin {

    /**
     * Keyed by each product's module id, so the appId given to the lookups must match those module
     * ids.
     */
    private final Map<String, List<ProductInfo.V1_1>> products = new HashMap<>();
    private Callback callback;

    @Override
    public synchronized boolean isPurchased(String appId, String productId) {
        // An unknown app or product gives null here, which counts as not purchased.
        ProductInfo info = getProductInfo(appId, productId);
        return info != null && info.isPurchased();
    }

    @Override
    public synchronized ProductInfo getProductInfo(String appId, String productId) {
        // This is a linear scan of the app's list, and the first product with a matching id wins
        // if ids repeat.
        for (ProductInfo.V1_1 info : getProducts(appId)) {
            if (info.getProductId().equals(productId)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized List<ProductInfo.V1_1> getProducts(String appId) {
        List<ProductInfo.V1_1> list = products.get(appId);
        // An unknown app gets a fresh empty list, so callers need no null check; a known app gets
        // the stored list itself.
        return list == null ? new ArrayList<ProductInfo.V1_1>() : list;
    }

    @Override
    public synchronized List<ProductInfo.V1_1> getAllProducts() {
        // Builds a new list on each call, so changing it leaves the map as it is.
        List<ProductInfo.V1_1> all = new ArrayList<>();
        for (List<ProductInfo.V1_1> list : products.values()) {
            all.addAll(list);
        }
        return all;
    }

    @Override
    public synchronized void clear() {
        products.clear();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void refresh(final Callback done) {
        Map<String, String> params = new HashMap<>();
        // Without a signed-in account no user_id is sent, and the server answers with the products
        // only.
        if (PaymentRegistry.accountService != null && PaymentRegistry.accountService.isLoggedIn()) {
            params.put("user_id", String.valueOf(PaymentRegistry.accountService.getUserId()));
        }
        WebApiProxy.post("/payment/products", params, new TypeToken<List<ProductInfo.V1_1>>() {}.getType(),
                new ResponseCallback<List<ProductInfo.V1_1>>() {
                    @Override
                    public void onSuccess(List<ProductInfo.V1_1> list) {
                        // Locks the outer plugin so that readers never see the map cleared but not
                        // yet refilled.
                        synchronized (DefaultPurchasePlugin.this) {
                            products.clear();
                            for (ProductInfo.V1_1 info : list) {
                                // Groups the flat answer by module id, e.g. two products of module
                                // A become one list of two under key A.
                                products.computeIfAbsent(info.getModuleId(), k -> new ArrayList<>()).add(info);
                            }
                        }
                        // The caller's own callback runs before the registered one.
                        if (done != null) {
                            done.onSuccess();
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The previous products stay, so purchases already known still count after
                        // a failed refresh.
                        if (done != null) {
                            done.onFailure(error);
                        }
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }
}
