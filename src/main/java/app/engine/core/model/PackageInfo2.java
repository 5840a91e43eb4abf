package app.engine.core.model;

/**
 * A content package of the app (e.g. "aichinese"): its id, version, Java package of its games, and the bundles
 * (purchasable parts) its books and assets belong to.
 */
public interface PackageInfo2 {
    String[] NONE = new String[0];

    /** The package's id, also its key in GameContext.packages. */
    String getAppId();

    String getVersionTag();

    /** The Java package its game classes are named under. */
    String getGamePackage();

    String getGameVersion(String gameName);

    boolean isAvailable(String name);

    boolean isGameAvailable(String gameName);

    boolean isHidden(String name);

    boolean isSupported(String gameName, String assetUrl);

    String getAssetName(String assetName);

    String[] getBundles();

    /** The bundles an asset belongs to, NONE when it is free. */
    String[] getBundlesForAsset(String assetUrl);

    /** Further bundles unlocked with the named one, NONE when there are none. */
    String[] getExtraBundles(String name);
}
