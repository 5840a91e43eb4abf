package app.engine.core.model;

/**
 * A content package of the app (e.g. "aichinese"): its id, version, Java package of its games, and the bundles
 * (purchasable parts) its books and assets belong to.
 */
public interface PackageInfo2 {
    String[] NONE = new String[0];

    /** The package's id, also its key in GameContext.packages. */
    String getPackageName();

    String getVersion();

    /** The Java package its game classes are named under. */
    String getModuleName();

    String getContentVersion(String gameName);

    boolean hasContent(String name);

    boolean isGameAvailable(String gameName);

    boolean isStandalone(String name);

    boolean isSupported(String gameName, String assetUrl);

    String getContentName(String assetName);

    String[] getBundles();

    /** The bundles an asset belongs to, NONE when it is free. */
    String[] getBundlesForAsset(String assetUrl);

    /** Further bundles unlocked with the named one, NONE when there are none. */
    String[] getLinkedProducts(String name);
}
