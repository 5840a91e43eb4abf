package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import localhost.LocalServer;

/**
 * D5 from the launcher activity, with the local server: the CD-key dialog opened as the bundle screen opens it for a new
 * key (its promotion note "gift" and the key), its copy button, and its poll until a test's own call redeems the key.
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
    public void copiesTheKeyAndShowsTheFinishOnceTheKeyIsRedeemed() {
        server.getPaymentServer().issueCdkey(KEY);
        UiDialogCdkeyGame dialog = UiDialogCdkeyGame.getInstance();
        Gdx.app.postRunnable(() -> {
            dialog.setArguments(new String[] {"gift", KEY});
            dialog.show();
        });
        runUntil(() -> shows(dialog) && dialog.getWorld() != null && dialog.getWorld().isEnabled()
                && dialog.getWorld().pollTask != null); // the server took the key: the dialog polls it

        tap(dialog.getWorld(), "copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(KEY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        server.getPaymentServer().redeemCdkey(KEY);
        SpineAnimationEntity finish = (SpineAnimationEntity) dialog.getWorld().getEntity("finish_dialog");
        runUntil(() -> finish.getVisibility() == Entity.VISIBLE);
        assertTrue(finish.isPlaying());
        assertEquals(Entity.VISIBLE, dialog.getWorld().getEntity("confirm").getVisibility());
    }
}
