package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.tap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.ui.payment.bundle.BundleScreenTest;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.lib.gdx.core.ui.dialog.listcdkey.UiDialogListcdkeyGame;
import com.obmebex.lib.gdx.core.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.download2.GameContext;
import app.download2.PaymentRegistry;
import localhost.LocalServer;

/**
 * D5 from the launcher activity, with the local server: a bought bundle's key listed in the user center, whose CD-key
 * dialog's copy button copies it; the dialog opened as the bundle screen opens it for a new key (its promotion note
 * "gift" and the key), polling until a test's own call redeems the key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class CdkeyDialogTest {
    private static final String KEY = "00C0FFEE00C0FFEE";
    private LocalServer server;

    @Before
    public void startApp() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
        AppRun.startToHome();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void boughtKeyListedInTheUserCenterOpensItsDialogWhoseCopyButtonCopiesIt() throws ReflectiveOperationException {
        // bundle1 bought (a test's own call marks it paid), which gives the buyer a new key; logged in by the restore button
        server.getPaymentServer().markPaid(server.getPaymentServer().accountOf(BundleScreenTest.PHONE), "bundle1");
        BundleScreenTest.restoreFromHome(server);
        runUntil(() -> PaymentRegistry.accountService.isLoggedIn());

        BundleScreenTest.tapUserCenterButton();
        runUntil(() -> !GameContext.cdkeyManager.getCdkeys().isEmpty()); // the tap asks for the account's keys
        CdkeyInfo key = GameContext.cdkeyManager.getCdkeys().get(0);
        BundleScreenTest.answerGate();
        UiDialogUsercenterGame center = UiDialogUsercenterGame.getInstance();
        runUntil(() -> shows(center) && center.getWorld() != null && center.getWorld().isEnabled());
        tap(center.getWorld(), "cdkey");

        UiDialogListcdkeyGame list = UiDialogListcdkeyGame.getInstance();
        runUntil(() -> shows(list) && list.getWorld() != null && list.getWorld().isEnabled());
        AppRun.frames(60); // its bounce in
        ContainerEntity rows = (ContainerEntity) AppRun.<ScrollView>field(list.getWorld(), "scrollView").getChild(0);
        tap(list.getWorld(), AppRun.<Entity>field(rows.getChild(0), "cdkeyStatus")); // the unused key's status icon

        UiDialogCdkeyGame dialog = UiDialogCdkeyGame.getInstance();
        runUntil(() -> shows(dialog) && dialog.getWorld() != null && dialog.getWorld().isEnabled());
        assertArrayEquals(new String[] {"gift", key.cdkey}, dialog.getArguments());
        AppRun.frames(60); // its bounce in
        tap(dialog.getWorld(), "copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key.cdkey, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        tap(dialog.getWorld(), "cancel"); // closed and let go, so that the other test opens this singleton anew
        runUntil(() -> dialog.getWorld() == null);
    }

    @Test
    public void showsTheFinishOnceTheKeyIsRedeemed() {
        server.getPaymentServer().issueCdkey(KEY);
        UiDialogCdkeyGame dialog = UiDialogCdkeyGame.getInstance();
        Gdx.app.postRunnable(() -> {
            dialog.setArguments(new String[] {"gift", KEY});
            dialog.show();
        });
        runUntil(() -> shows(dialog) && dialog.getWorld() != null && dialog.getWorld().isEnabled()
                && dialog.getWorld().pollTask != null); // the server took the key: the dialog polls it

        server.getPaymentServer().redeemCdkey(KEY, server.getPaymentServer().accountOf("13900005678"));
        SpineAnimationEntity finish = (SpineAnimationEntity) dialog.getWorld().getEntity("finish_dialog");
        runUntil(() -> finish.getVisibility() == Entity.VISIBLE);
        assertTrue(finish.isPlaying());
        assertEquals(Entity.VISIBLE, dialog.getWorld().getEntity("confirm").getVisibility());
    }
}
