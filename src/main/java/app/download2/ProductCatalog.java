package app.download2;

import app.callback2.Callback;
import app.callback2.RetryLoader;
import com.obmebex.gdx.plugin.payment.ProductInfo;

/** The products on sale: a load fetches them from the server again through the purchase plugin. */
public class ProductCatalog implements RetryLoader {

	@Override
	public void load(Callback callback) {
		PaymentRegistry.purchasePlugin.refresh(callback);
	}

	/** The course's product with that id, or null when the catalog does not hold it. */
	public ProductInfo findProduct(String courseName, String productId) {
		return PaymentRegistry.purchasePlugin.getProductInfo(courseName, productId);
	}
}
