/*
 * Holds one market entry's app name, category, module key and the store identifiers for Android,
 * iOS and Huawei, filled through its setters when MarketManager parses the JSON list and read by
 * the market tile. The two path methods turn the module key into a PNG URL under MarketManager's
 * image folders, choosing the iOS folder only when the given application type is iOS.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import com.badlogic.gdx.Application;

public class MarketData implements com.obmebex.gdx.proguard.Keepable {
    private String module;
    private String iosAppleId;
    private String androidAppId;
    private String iosBundleId;
    private String appName;
    private String category;

    private String huaweiIAD;
    private String huaweiDeeplink;

    public String getAndroidAppId() {
        return androidAppId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCategory() {
        return category;
    }

    public String getHuaweiDeeplink() {
        return huaweiDeeplink;
    }

    public String getHuaweiIAD() {
        return huaweiIAD;
    }

    public String getIosAppleId() {
        return iosAppleId;
    }

    public String getIosBundleId() {
        return iosBundleId;
    }

    public String getModule() {
        return module;
    }

    public void setAndroidAppId(String androidAppId) {
        this.androidAppId = androidAppId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHuaweiDeeplink(String huaweiDeeplink) {
        this.huaweiDeeplink = huaweiDeeplink;
    }

    public void setHuaweiIAD(String huaweiIAD) {
        this.huaweiIAD = huaweiIAD;
    }

    public void setIosAppleId(String iosAppleId) {
        this.iosAppleId = iosAppleId;
    }

    public void setIosBundleId(String iosBundleId) {
        this.iosBundleId = iosBundleId;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Home-screen variant: for module "puzzle" on iOS this yields HOME_IMAGE_IOS_DIR +
     * "/puzzle.png", and on any other type HOME_IMAGE_DIR + "/puzzle.png"; a null module becomes
     * "null.png" through string concatenation.
     */
    public String getHomeImagePath(Application.ApplicationType type) {
        return (type == Application.ApplicationType.iOS ? MarketManager.HOME_IMAGE_IOS_DIR : MarketManager.HOME_IMAGE_DIR)
            + "/" + module + ".png";
    }

    /**
     * Same rule with the tile image folders; UiDialogMarketEntity passes Gdx.app.getType() here to
     * pick the icon URL.
     */
    public String getImagePath(Application.ApplicationType type) {
        return (type == Application.ApplicationType.iOS ? MarketManager.IMAGE_IOS_DIR : MarketManager.IMAGE_DIR)
            + "/" + module + ".png";
    }
}
