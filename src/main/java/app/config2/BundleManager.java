/*
 * Maps books and purchases to content bundles and answers the PackageInfo2 queries for this app.
 * Purchase state comes from PaymentRegistry.purchasePlugin. findPendingBundle walks the bundles in
 * order and stops at the first unpurchased one. getInstalledBundles puts that pending bundle ahead
 * of every product flagged isBundle. Books 1–30 fall in the first bundle and 31–60 in the second.
 * Several interface methods return fixed answers.
 */
package app.config2;

import app.engine.core.model.PackageInfo2;
import app.download2.PaymentRegistry;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BundleManager implements PackageInfo2 {
    public static final String FIRST_BUNDLE = "bundle1";
    public static final String SECOND_BUNDLE = "bundle2";
    public static final int BUNDLE_COUNT = 2;
    private static final String[] BUNDLES = {FIRST_BUNDLE, SECOND_BUNDLE};

    // 按顺序返回第一个尚未购买的bundle，全部已购买时返回null
    public static String findPendingBundle() {
        // The loop starts at 1 because getBundleName builds "bundle" + index. That way indices 1
        // and 2 produce FIRST_BUNDLE and SECOND_BUNDLE. BUNDLE_COUNT and the BUNDLES array must
        // change together. Returns null only when every bundle is purchased.
        for (int i = 1; i <= BUNDLE_COUNT; i++) {
            String bundleName = getBundleName(i);
            if (!PaymentRegistry.purchasePlugin.isPurchased(AppConfig.APP_ID, bundleName))
                return bundleName;
        }
        return null;
    }

    public static String getBundleName(int index) {
        return "bundle" + index;
    }

    /**
     * Parses the digits after "book". For "book45" the value is 45, which lies in 31–60, so
     * SECOND_BUNDLE is returned. An index of 0 or above 60, or a name without the prefix, gives
     * null. A non-numeric suffix such as "bookA" throws NumberFormatException.
     */
    public static String getBundleForBook(String book) {
        if (book.startsWith("book")) {
            int bookIndex = Integer.parseInt(book.substring(4));
            if (bookIndex > 0 && bookIndex <= 30) {
                return FIRST_BUNDLE;
            } else if (bookIndex > 30 && bookIndex <= 60) {
                return SECOND_BUNDLE;
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        return AppConfig.versionTag;
    }

    @Override
    public boolean hasContent(String name) {
        return true;
    }

    @Override
    public boolean isSupported(String gameName, String assetUrl) {
        // gameName is ignored and only an exact match counts, so "book1" is supported and "book2"
        // is not.
        return Arrays.asList(AppConfig.SUPPORTED_BOOKS).contains(assetUrl);
    }

    @Override
    public String getPackageName() {
        return AppConfig.APP_ID;
    }

    @Override
    public String getContentName(String assetName) {
        return assetName;
    }

    /**
     * Walks the product ids in array order and returns the note of the first product whose note is
     * non-null and non-empty. Returns null when none qualifies. gameName is the namespace passed
     * to getProductInfo.
     */
    public static String resolveBundleUrl(String gameName, String[] animations) {
        String url = null;
        for (String package_name : animations) {
            ProductInfo productInfo = PaymentRegistry.purchasePlugin.getProductInfo(gameName, package_name);
            if (productInfo != null && productInfo.getNote() != null && !productInfo.getNote().equals("")) {
                url = productInfo.getNote();
                break;
            }
        }
        return url;
    }

    @Override
    public boolean isGameAvailable(String gameName) {
        return true;
    }

    @Override
    public String[] getBundles() {
        return BUNDLES;
    }

    @Override
    public String getModuleName() {
        return AppConfig.GAME_PACKAGE;
    }

    @Override
    public String[] getBundlesForAsset(String assetUrl) {
        // Only the prefix is checked. Every "book" asset, whatever its number, maps to
        // FIRST_BUNDLE, and anything else gets NONE.
        if (assetUrl.startsWith("book")) {
            return new String[]{FIRST_BUNDLE};
        }
        return PackageInfo2.NONE;
    }

    @Override
    public String getContentVersion(String gameName) {
        // For TV launches "tv" is appended, so "3.0" becomes "3.0tv" and TV content gets its own
        // version string.
        String version = VersionUtil.getVersion(gameName);
        if (GameSettings.launchType == LaunchType.TV) {
            version = version + "tv";
        }
        return version;
    }

    @Override
    public boolean isStandalone(String name) {
        return false;
    }

    public static String[] getInstalledBundles() {
        // The unpurchased pending bundle, if any, goes first. Purchased products flagged isBundle
        // follow in getProducts order.
        List<String> bundles = new ArrayList();
        String pendingBundle = findPendingBundle();
        if (pendingBundle != null) {
            bundles.add(pendingBundle);
        }
        List<ProductInfo.V1_1> packages = PaymentRegistry.purchasePlugin.getProducts(AppConfig.APP_ID);
        for (ProductInfo.V1_1 packageInfo : packages) {
            if (packageInfo.isBundle) {
                bundles.add(packageInfo.getProductId());
            }
        }
        return bundles.toArray(new String[0]);
    }

    @Override
    public String[] getLinkedProducts(String name) {
        return PackageInfo2.NONE;
    }
}
