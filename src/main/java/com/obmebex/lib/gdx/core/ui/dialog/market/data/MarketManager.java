/*
 * Downloads the list of promoted apps for the market dialog from fixed folders under
 * EnvironmentConfig.ossUrl and reports it through Callback. Each load first tries a JSON file
 * named after DisplayConfig.buildName. If that fails, it tries default.json in the same folder,
 * and it passes the caller's own callback to that second try, so a second failure reaches the
 * caller directly. The image folder constants are shared with MarketData, which builds per-app
 * icon URLs from them.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import app.download2.DownloadListener;
import app.download2.GameContext;
import app.download2.PaymentRegistry;

import java.util.List;

public class MarketManager {
    public static final String LOG_TAG = "Core-MarketManager";
    private static final String VERSION = "v1.8";

    /**
     * Every folder embeds VERSION, so changing it moves all list and image lookups to a new path
     * at once.
     */
    private static final String MORE_APPS_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/more_apps";
    private static final String HOME_APPS_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/home_apps";
    public static final String IMAGE_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/image";
    public static final String HOME_IMAGE_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/home_image";
    public static final String IMAGE_IOS_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/image_ios";
    public static final String HOME_IMAGE_IOS_DIR = EnvironmentConfig.ossUrl + "/core/market/" + VERSION + "/home_image_ios";

    public static final String INSTALLED_IMAGE_PATH = IMAGE_DIR + "/installed.png";

    public interface Callback {
        void onLoaded(List<MarketData> apps);

        void onFailure();
    }

    public void loadMoreApps(final Callback callback) {
        loadAppsWithFallback(MORE_APPS_DIR, callback);
    }

    public void loadHomeApps(final Callback callback) {
        loadAppsWithFallback(HOME_APPS_DIR, callback);
    }

    private void loadAppsWithFallback(final String baseUrl, final Callback callback) {
        // With buildName "HUI" and the more-apps folder this requests more_apps/HUI.json, then
        // more_apps/default.json on failure; only one fallback is tried.
        final String configUrl = baseUrl + "/" + DisplayConfig.buildName + ".json";
        final String defaultUrl = baseUrl + "/default.json";

        fetchAppList(configUrl, new Callback() {
            @Override
            public void onLoaded(List<MarketData> apps) {
                callback.onLoaded(apps);
            }

            @Override
            public void onFailure() {
                fetchAppList(defaultUrl, callback);
            }
        });
    }

    private void fetchAppList(String url, final Callback callback) {
        GameContext.http.get(url, new DownloadListener.Callback() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DownloadListener.Result result) {
                if (result.isSuccess()) {
                    String msg = result.getBody();
                    if (GameConfig.logEnabled) {
                        Gdx.app.log(LOG_TAG, "market json data:" + msg);
                    }
                    // A null body or one containing "<Error>" counts as failure even though the
                    // request itself succeeded, so it triggers the default.json fallback just like
                    // a transport failure.
                    if (msg == null || msg.contains("<Error>")) {
                        callback.onFailure();
                    } else {
                        // Parses the body into a list of MarketData and hands that list to the
                        // callback unchanged.
                        List<MarketData> appList = PaymentRegistry.jsonParser.parseList(MarketData.class, msg);
                        callback.onLoaded(appList);
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
