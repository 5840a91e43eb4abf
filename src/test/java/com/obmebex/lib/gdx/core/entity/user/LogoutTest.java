package com.obmebex.lib.gdx.core.entity.user;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.tap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.ui.payment.bundle.BundleScreenTest;
import com.obmebex.ai.chinese.x.game.ui.MissingFiles;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.download2.GameContext;
import app.download2.PaymentRegistry;
import localhost.LocalServer;

/**
 * The home screen's account button, signed in (by its restore, BundleScreenTest): it opens the confirm dialog's logout
 * variant, whose cancel keeps the user signed in and whose confirm signs out. No file the path asks for is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class LogoutTest {
    private LocalServer server;

    @Before
    public void startApp() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
        AppRun.startToHome();
        MissingFiles.watch();
    }

    @After
    public void stopServer() {
        server.stop();
        MissingFiles.assertNone();
    }

    @Test
    public void logoutAsksFirstCancelKeepsTheUserConfirmSignsOut() throws ReflectiveOperationException {
        GameWorld before = home();
        BundleScreenTest.restoreFromHome(server);
        // the restore reloads the home screen (PaymentBridge), whose new account button shows the logout image
        runUntil(() -> home() != before && home().isWorldStarted() && home().isEnabled() && buttonShows("logoutRegion"));
        // a debug build showing the user's details, which has no user panel: the signed-in home screen's frames raise no error
        LogConfig.captureErrors = DisplayConfig.fullScreen = LogConfig.userInfoEnabled = true;
        ExceptionHandler.clearLastError();
        AppRun.frames(2);
        LogConfig.captureErrors = DisplayConfig.fullScreen = LogConfig.userInfoEnabled = false;
        assertNull(ExceptionHandler.getLastError());

        tap(home(), RadWorld.class, "userButton");
        tap(openedDialog(), "cancel");
        runUntil(() -> UiDialogConfirmGame.getInstance().getWorld() == null); // closed and let go
        assertTrue(PaymentRegistry.accountService.isLoggedIn());
        assertTrue(buttonShows("logoutRegion"));

        tap(home(), RadWorld.class, "userButton");
        tap(openedDialog(), "confirm");
        runUntil(() -> !PaymentRegistry.accountService.isLoggedIn() && buttonShows("loginRegion"));
    }

    private static GameWorld home() {
        return GameContext.game.getCurrentGame().getWorld();
    }

    /** Whether the home screen's account button shows its image of that name (UserButton's field). */
    private static boolean buttonShows(String region) {
        UserButton button = AppRun.field(home(), "userButton");
        return button.isSameRegion(AppRun.field(button, region));
    }

    /** The confirm dialog, its logout variant, once it has bounced in (its cancel button is enabled then). */
    private static GameWorld openedDialog() {
        UiDialogConfirmGame dialog = UiDialogConfirmGame.getInstance();
        runUntil(() -> shows(dialog) && dialog.getWorld() != null && dialog.getWorld().isEnabled()
                && dialog.getWorld().getEntity("cancel").isEnabled());
        assertArrayEquals(new String[] {UiDialogConfirmGame.LOGOUT}, dialog.getArguments());
        return dialog.getWorld();
    }
}
