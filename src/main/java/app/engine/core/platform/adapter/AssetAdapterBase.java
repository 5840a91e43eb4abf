package app.engine.core.platform.adapter;

import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import app.callback2.Callback;
import app.callback2.RetryLoader;
import app.download2.PaymentRegistry;

/**
 * The purchased content: loading fetches the products and the user's purchases
 * (PaymentRegistry.purchasePlugin) again; the bought ones are the user's asset packages.
 */
public abstract class AssetAdapterBase implements RetryLoader {

    @Override
    public void load(Callback callback) {
        PaymentRegistry.purchasePlugin.refresh(callback);
    }

    public List<ProductInfo.V1_1> getProducts() {
        return PaymentRegistry.purchasePlugin.getAllProducts();
    }

    /** The ids of the bought products. */
    public String[] getAssets() {
        List<String> ids = new ArrayList<>();
        for (ProductInfo.V1_1 product : getProducts()) {
            if (product.isPurchased()) {
                ids.add(product.getProductId());
            }
        }
        return ids.toArray(new String[0]);
    }

    /** Those of the product ids that are bought; with no ids, every bought one (PaymentBridge.logAll's restore of all). */
    public String[] filterPurchased(String... productIds) {
        if (productIds.length == 0) {
            return getAssets();
        }
        List<String> bought = new ArrayList<>();
        String[] assets = getAssets();
        for (String id : productIds) {
            for (String asset : assets) {
                if (asset.equals(id)) {
                    bought.add(id);
                    break;
                }
            }
        }
        return bought.toArray(new String[0]);
    }
}
