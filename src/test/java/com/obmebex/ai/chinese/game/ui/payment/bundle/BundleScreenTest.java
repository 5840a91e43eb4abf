package com.obmebex.ai.chinese.game.ui.payment.bundle;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.tap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.book.introduction.BookIntroductionGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.caution.UiDialogCautionGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;
import com.obmebex.lib.gdx.core.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lib.gdx.core.ui.payment.promotion.UiPaymentPromotionGame;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.AlipayPaymentPayActivity;
import com.obmebex.lib.payment.view.qrcode.PaymentQrcodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.download2.WebApiProxy;
import localhost.LocalServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * D1, D2, D5 from the launcher activity, with the local server (its bundle1 carries the promotion note "gift"): a tap on
 * a locked book, the parental gate answered, the bundle screen with the promotion embedded and its buy button; the
 * promotion's caution dialog; QR payments polled until a test's own call marks them paid; the home screen's restore and
 * user-center buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BundleScreenTest {
    public static final String PHONE = "13800001234";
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
    public void lockedBookLeadsThroughTheGateToTheBundleScreenWhoseBuyEndsUnpaid() {
        tap(toBundleScreen().getWorld(), "btn_buy"); // not logged in: the login screen first, then the pay screen
        Activity login = logIn(server);
        runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(login.getPackageManager()).installPackage(alipay);
        Robolectric.buildActivity(AlipayPaymentPayActivity.class, shadowOf(login).getNextStartedActivity()).setup().get()
                .findViewById(AndroidResource.id.alipay).performClick();

        runUntil(() -> "支付失败（5）".equals(ShadowToast.getTextOfLatestToast())); // the Alipay stand-in: cancelled, unpaid
        assertTrue(server.getPaymentServer().getLog().contains("POST /payment/alipay/order"));
        assertFalse(PaymentRegistry.purchasePlugin.isPurchased("aichinese", "bundle1"));
    }

    @Test
    public void promotionShowsInTheBundleScreenAndItsButtonTappedOpensTheCaution() {
        UiPaymentBundleGame bundle = toBundleScreen();
        assertArrayEquals(new String[] {"gift"}, bundle.getArguments());

        UiPaymentPromotionGame promotion = UiPaymentPromotionGame.getInstance();
        runUntil(() -> promotion.getWorld().findEntityByName("btn").isEnabled()); // touchable once its intro has played
        assertEquals(1f, promotion.getWorld().findEntityByName("btn").getAlpha(), 0f); // faded in
        tap(promotion.getWorld(), "btn");
        UiDialogCautionGame caution = UiDialogCautionGame.getInstance();
        runUntil(() -> shows(caution) && caution.getWorld() != null && caution.getWorld().isEnabled());
        assertArrayEquals(new String[] {"gift"}, caution.getArguments());
        AppRun.frames(60); // its bounce in
        tap(caution.getWorld(), "cancel");
        runUntil(() -> !shows(caution));
        assertSame(bundle, GameContext.game.getCurrentGame());
    }

    @Test
    public void alipayQrPaymentIsPolledUntilMarkedPaidThenTheBookOpens() {
        payByQrUntilMarkedPaid(AndroidResource.id.alipay_native, "POST /payment/alipay/qr-order");

        // the bundle screen goes back by itself to the course map, where the book now opens
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiCourseGame && !GameContext.game.isTransitioning()
                && GameContext.game.getCurrentGame().getWorld().isEnabled());
        // the purchase reloaded the screen (PaymentBridge), whose old world's promotion left the launcher with it
        assertFalse(GameContext.game.getEmbeddedGames().contains(UiPaymentPromotionGame.getInstance()));
        tap(GameContext.game.getCurrentGame().getWorld(), "book1");
        runUntil(() -> GameContext.game.getCurrentGame() instanceof BookIntroductionGame);
    }

    @Test
    public void weChatQrPaymentIsPolledUntilMarkedPaid() {
        payByQrUntilMarkedPaid(AndroidResource.id.wechat_native, "POST /payment/wechat/qr-order");
    }

    @Test
    public void qrScreenLeftAndBackWhileUnpaidReportsThePurchaseOnce() throws ReflectiveOperationException {
        String order = "POST /payment/wechat/qr-order";
        ActivityController<PaymentQrcodeActivity> qr = toQrScreen(AndroidResource.id.wechat_native);
        runUntil(() -> pollsSince(order) >= 2);
        qr.pause().resume(); // e.g. the home key and back to the app
        runUntil(() -> pollsSince(order) >= 4);
        int toasts = ShadowToast.shownToastCount();
        server.getPaymentServer().markPaid(String.valueOf(PaymentRegistry.accountService.getUserId()), "bundle1");
        runUntil(() -> ShadowToast.shownToastCount() > toasts && qr.get().isFinishing());

        // a second of the game's time for any further poll, and the answers of those the server is asked
        AppRun.frames(70);
        Field client = WebApiProxy.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        runUntil(() -> calls.runningCallsCount() == 0);
        AppRun.frames(2);
        assertEquals("您已购买过该商品", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w1200dp-h800dp-land-mdpi") // PaymentBridge's messages follow the device's language
    public void homeRestoreButtonLogsInAndRestoresABoughtBundle() throws ReflectiveOperationException {
        server.getPaymentServer().markPaid(server.getPaymentServer().accountOf(PHONE), "bundle1");
        restoreFromHome(server);

        runUntil(() -> "成功恢复已购买内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PaymentRegistry.purchasePlugin.isPurchased("aichinese", "bundle1"));
    }

    @Test
    public void homeRestoreButtonWithNothingBoughtSaysSo() throws ReflectiveOperationException {
        restoreFromHome(server);

        runUntil(() -> "此账号还未购买任何课程".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PaymentRegistry.accountService.isLoggedIn());
    }

    @Test
    public void userCenterButtonOpensItsDialogAfterTheParentalGate() {
        tapUserCenterButton();
        answerGate();
        UiDialogUsercenterGame center = UiDialogUsercenterGame.getInstance();
        runUntil(() -> shows(center) && center.getWorld() != null && center.getWorld().isEnabled());
        assertFalse(center.getWorld().getEntity("cdkey").isVisible()); // not logged in: no CD-key button (CdkeyDialogTest)
        tap(center.getWorld(), "cancel");
        runUntil(() -> !shows(center));
    }

    /**
     * Course map, a tap on book1 (not bought), the parental gate answered, and the bundle screen once it is in place with
     * the promotion the course map prepared embedded in it (the screen takes no input while that loads).
     */
    private UiPaymentBundleGame toBundleScreen() {
        tap(AppRun.toCourseMap().getWorld(), "book1");
        answerGate();
        UiPaymentBundleGame bundle = UiPaymentBundleGame.getInstance();
        runUntil(() -> shows(bundle) && bundle.getWorld().isWorldStarted() && !GameContext.game.isTransitioning()
                && GameContext.game.getEmbeddedGames().contains(UiPaymentPromotionGame.getInstance()));
        return bundle;
    }

    /**
     * A tap on the home screen's user-center button. The restore button lies over its left part at the same corner
     * (RadWorld.addUserButton, setLayer(1)): tapped on the screen midway along its right part, which shows beside the
     * restore button.
     */
    public static void tapUserCenterButton() {
        GameWorld home = GameContext.game.getCurrentGame().getWorld();
        Entity restore = AppRun.field(home, "userButton"), button = AppRun.field(home, "userCenterButton");
        AppRun.tapAt(home, (restore.getX() + restore.getWidth() + button.getX() + button.getWidth()) / 2, button.getCenterY());
    }

    public static void answerGate() {
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        runUntil(() -> shows(gate) && gate.getWorld().isWorldStarted() && gate.getWorld().isEnabled());
        UiDialogParentalWorld world = gate.getWorld();
        for (char digit : world.answer.toCharArray()) {
            tap(world, "button" + digit);
        }
    }

    /** A tap on the home screen's restore button (on top of its corner); the login screen it starts, and the login. */
    public static void restoreFromHome(LocalServer server) throws ReflectiveOperationException {
        tap(GameContext.game.getCurrentGame().getWorld(), RadWorld.class, "userButton");
        logIn(server);
    }

    /** The login screen the game activity started: a code texted to the phone, typed in, and the login tapped. */
    public static Activity logIn(LocalServer server) {
        AlipayPaymentLoginActivity login = Robolectric.buildActivity(AlipayPaymentLoginActivity.class,
                shadowOf(((GdxAndroidApplication) Gdx.app).getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(AndroidResource.id.txt_phone_number)).setText(PHONE);
        login.findViewById(AndroidResource.id.btn_sms_code).performClick();
        runUntil(() -> server.getPaymentServer().lastSmsCode(PHONE) != null);
        ((EditText) login.findViewById(AndroidResource.id.txt_sms_code)).setText(server.getPaymentServer().lastSmsCode(PHONE));
        login.findViewById(AndroidResource.id.btn_register).performClick();
        return login;
    }

    /**
     * From the bundle screen's buy button through the login to the pay screen, where the given scan-to-pay way is
     * chosen (neither app is installed here); the QR screen asks for the purchases while the order is unpaid, and
     * completes once a test's own call marks it paid.
     */
    private void payByQrUntilMarkedPaid(int way, String order) {
        PaymentQrcodeActivity qr = toQrScreen(way).get();

        runUntil(() -> pollsSince(order) >= 3); // unpaid: the screen asks again each second
        assertFalse(qr.isFinishing());
        server.getPaymentServer().markPaid(String.valueOf(PaymentRegistry.accountService.getUserId()), "bundle1");
        runUntil(() -> "您已购买过该商品".equals(ShadowToast.getTextOfLatestToast()) && qr.isFinishing());
    }

    /** From the bundle screen's buy button through the login to the pay screen, and the QR screen of the given way. */
    private ActivityController<PaymentQrcodeActivity> toQrScreen(int way) {
        tap(toBundleScreen().getWorld(), "btn_buy");
        Activity login = logIn(server);
        runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AlipayPaymentPayActivity pay = Robolectric.buildActivity(AlipayPaymentPayActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        pay.findViewById(way).performClick();
        runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PaymentQrcodeActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
    }

    /** How often the purchases were asked for since the order was made. */
    private long pollsSince(String order) {
        List<String> log = server.getPaymentServer().getLog();
        return log.subList(log.indexOf(order), log.size()).stream().filter(s -> s.equals("POST /payment/products")).count();
    }
}
