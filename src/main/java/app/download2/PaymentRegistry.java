package app.download2;

import app.callback2.RetryLoader;
import app.core.lib.runtime.JsonParser;
import app.download2.adapter.SceneAdapterBase;

/**
 * The payment side's services, one static slot each; ServiceRegistry fills them while the launcher sets up.
 */
public class PaymentRegistry {
	/** Analytics events: app start, pause, resume, exit, game changes, errors, payment steps. */
	public static EventTracker logManager;
	/** The scene packages' loader (second source of content packages). */
	public static SceneAdapterBase sceneAdapter;
	/** The purchased asset packages' loader (first source of content packages). */
	public static RetryLoader androidPlugin;
	/** Products and purchases. */
	public static PurchasePlugin purchasePlugin;
	/** The signed-in payment user. */
	public static AccountService accountService;
	/** The JSON reader of the server's lists. */
	public static JsonParser jsonParser = JsonParser.instance;
	/** The products on sale (the payment dialog's catalog). */
	public static ProductCatalog catalog = new ProductCatalog();
	/** The signed-in user's coins. */
	public static CoinInventory inventory = new CoinInventory();
}
