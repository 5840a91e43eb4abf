package com.obmebex.ai.chinese.game.ui.payment.bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.AlipayPaymentPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.download2.GameContext;
import app.download2.PaymentRegistry;
import localhost.LocalServer;

/** D1: a tap on a locked book, the parental gate answered, the bundle screen, and its buy button: the purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BundleScreenTest {
    private static final String PHONE = "13800001234";
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lockedBookLeadsThroughTheGateToTheBundleScreenWhoseBuyEndsUnpaid() {
        AppRun.startToHome();
        AppRun.tap(AppRun.toCourseMap().getWorld(), "book1");
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        AppRun.runUntil(() -> AppRun.shows(gate) && gate.getWorld().isWorldStarted() && gate.getWorld().isEnabled());
        UiDialogParentalWorld world = gate.getWorld();
        for (char digit : world.answer.toCharArray()) {
            AppRun.tap(world, "button" + digit);
        }
        UiPaymentBundleGame bundle = UiPaymentBundleGame.getInstance();
        AppRun.runUntil(() -> AppRun.shows(bundle) && bundle.getWorld().isWorldStarted() && !GameContext.game.isTransitioning());

        AppRun.tap(bundle.getWorld(), "btn_buy"); // not logged in: the login screen first, then the pay screen
        AlipayPaymentLoginActivity login = Robolectric.buildActivity(AlipayPaymentLoginActivity.class,
                shadowOf(((GdxAndroidApplication) Gdx.app).getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(AndroidResource.id.txt_phone_number)).setText(PHONE);
        login.findViewById(AndroidResource.id.btn_sms_code).performClick();
        AppRun.runUntil(() -> server.getPaymentServer().lastSmsCode(PHONE) != null);
        ((EditText) login.findViewById(AndroidResource.id.txt_sms_code)).setText(server.getPaymentServer().lastSmsCode(PHONE));
        login.findViewById(AndroidResource.id.btn_register).performClick();
        AppRun.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(login.getPackageManager()).installPackage(alipay);
        Robolectric.buildActivity(AlipayPaymentPayActivity.class, shadowOf(login).getNextStartedActivity()).setup().get()
                .findViewById(AndroidResource.id.alipay).performClick();

        AppRun.runUntil(() -> "支付失败（5）".equals(ShadowToast.getTextOfLatestToast())); // the Alipay stand-in: cancelled, unpaid
        assertTrue(server.getPaymentServer().getLog().contains("POST /payment/alipay/order"));
        assertFalse(PaymentRegistry.purchasePlugin.isPurchased("aichinese", "bundle1"));
    }
}
