/*
 * Holds static setup steps that the launcher runs in configureGame only when logging is not
 * configured: one makes the home screen the launch game, the other turns on developer settings.
 */
package com.obmebex.ai.chinese.android;

import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.gdx.config.DevConfig;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.config.TestConfig;
import com.obmebex.lib.gdx.core.GameSettings;

public class ConfigInitializer {

    /**
     * 初始化 开发包配置
     */
    static void applyDevConfig() {

        // Applies to full-screen builds other than "DEV2", and to "DEV" whether full-screen or
        // not; for example, a full-screen "DEV2" build keeps its defaults.
        if ((DisplayConfig.fullScreen && !DisplayConfig.buildName.equals("DEV2")) ||
                DisplayConfig.buildName.equals("DEV")) {

            DevConfig.debugEnabled = false;
            DevConfig.enabled = false;
            DevConfig.profiling = false;
            DevConfig.showBounds = false;
            DevConfig.showStats = true;
            DevConfig.showConsole = true;
            GameConfig.debug = true;
            GameConfig.checkUpdates = false;
            GameConfig.analytics = false;
            GameConfig.crashReport = false;
            GameConfig.requireLogin = false;
            GameConfig.assetCache = false;
            GameConfig.remoteConfig = false;
            GameConfig.showDebugInfo = true;
            GameConfig.timeLimit = false;
            GameConfig.unlockAll = true;
            TestConfig.enabled = true;
            LogConfig.verbose = true;

            // These two flags end up true, overwriting the false assignments above.
            DevConfig.debugEnabled = true;
            DevConfig.enabled = true;
        }
    }

    static void initHomeGame() {
        // launchSplash hands this value to the splash screen as its launch game.
        GameSettings.game = UiHomeGame.getInstance();
    }
}
