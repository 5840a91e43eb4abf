package engine.game.core.platform;

import com.obmebex.gdx.video.VideoController;

import java.util.Map;

/** Other apps, activities, the app store, ad videos and web pages. */
public interface AppService {
    void startAppWithFlags(String packageName, int flags);

    void launchApp(String packageName, int flags);

    void startPluginActivity(String activityName, int flags);

    void startActivityWithExtras(String activityName, String action, int flags, Map<String, Object> extras);

    /** url, when given, holds a web fallback and a preferred web page. */
    void openAppStore(String id, String... url);

    <T> VideoController playVideoAd(T context, int playType, Runnable onFinish);

    void openWebView(String title, String url);

    boolean isPackageInstalled(String packageName);
}
