package app.download2;

import app.callback2.Callback;
import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.List;

/** The products of an app and which of them the user has bought. */
public interface PurchasePlugin {
	boolean isPurchased(String appId, String productId);

	ProductInfo getProductInfo(String appId, String productId);

	List<ProductInfo.V1_1> getProducts(String appId);

	/** The products of every app. */
	List<ProductInfo.V1_1> getAllProducts();

	/** Told when a purchase or restore completes; null clears it. */
	void setCallback(Callback callback);

	/** Fetches the products and the signed-in user's purchases from the server again; callback may be null. */
	void refresh(Callback callback);

	/** Forgets what the server last reported (e.g. when connectivity changes); nothing counts as purchased until the next refresh. */
	void clear();
}
