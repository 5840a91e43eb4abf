/*
 * Launch steps driven through a LaunchListener. The lifecycle hooks are empty; preloadAssets
 * initializes the listener and picks file or web preloading from GameSettings.preloadType;
 * setupScenes installs the transition and dialog games into GameStateConfig; launch stores and
 * starts the listener, then loads the book data.
 */
package app.launch;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.game.lesson.scene.transition.LessonSceneTransitionGame;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.PreloadType;
import com.obmebex.lib.gdx.core.SplashType;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;

import app.download2.GameContext;

public final class LaunchHelper {

    // ================================[ life cycle ]==========================

    public static void onCreate(LaunchListener launchListener) {


    }

    public static void onDestroy(LaunchListener launchListener) {

    }

    public static void onPause(LaunchListener launchListener) {

    }

    public static void onResume(LaunchListener launchListener) {

    }

    // ================================[ helpers ]==========================

    public static void preloadAssets(LaunchListener launchListener) {
        launchListener.initialize();

        // Any other preload type skips preloading after initialize.
        if (GameSettings.preloadType == PreloadType.File) {
            launchListener.preloadFromFile();
        } else if (GameSettings.preloadType == PreloadType.Web) {
            launchListener.configWebPreloader();
        }
    }

    public static void setupScenes(LaunchListener launchListener) {
        // 设置过渡场景为转场游戏
        GameStateConfig.confirmActive = true;
        GameStateConfig.transitionActive = true;

        LessonSceneTransitionGame.getInstance().setSceneNames(new String[]{"cover"});
        GameStateConfig.transitionGame = LessonSceneTransitionGame.getInstance();
        GameStateConfig.parentalControlGame = UiDialogParentalGame.getInstance();
        GameStateConfig.confirmGame = UiDialogConfirmGame.getInstance();


    }

    public static void launch(LaunchListener launchListener) {
        // Stored before onStart so the listener is already in GameState while onStart runs.
        GameState.launchListener = launchListener;

        launchListener.onStart();

        // 桌面端立即加载数据
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            GameState.dataStore.loadBooks();
        }

        // Off desktop, this is the only load, and where it runs depends on the splash type below.
        Runnable dataLoader = () -> {
            if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                GameState.dataStore.loadBooks();
            }
        };

        // Without a splash, loading runs inline on the calling thread before launch returns.
        if (GameSettings.splashType == SplashType.None) {
            dataLoader.run();
        } else {
            // With a splash screen, loading is posted to GameContext.taskPlugin instead of running
            // inline.
            GameContext.taskPlugin.post(dataLoader);
        }
    }
}
