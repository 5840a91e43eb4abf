/*
 * Static settings: the app identifier used as the product namespace in payment and content
 * lookups, service and credential IDs, and the version strings from which the asset root path is
 * built.
 */
package app.config2;

public class AppConfig {
    public static final String APP_ID = "aichinese";
    /**
     * manifest里包名
     */
    public static String PACKAGE_NAME = "com.obmebex.ai.chinese.android";
    public static String statsAppKey = "YOUR_STATS_APP_KEY";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    /**
     * ga
     */
    public static String analyticsId = "YOUR_ANALYTICS_ID";
    /**
     * 推送
     */
    public static String pushAppId = "YOUR_PUSH_APP_ID";
    /**
     * 微信
     */
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    /**
     * 微信支付
     */
    public static String wechatPayAppId = "YOUR_WECHAT_PAY_APP_ID";

    public static String extraParam = "";
    /**
     * 版本号
     */
    public static String versionTag = "v" + "4.7.2.8";
    public static final String VERSION_NAME = "4.7.2.8";

    public static final String GAME_PACKAGE = "com.obmebex.ai.chinese.game";
    public static final String ASSET_ROOT = "/aichinese/" + versionTag + "/assets";
    public static final String ASSET_MANIFEST_FILE = "asset_manifest.txt"; // asset清单文件

    /**
     * 当前版本支持的book内容
     */
    public static final String[] SUPPORTED_BOOKS = new String[]{"book1"};
}
