/*
 * Robolectric tests that drive the payment library against a local PaymentServer. They cover
 * SMS-code login through the login screen and through PaymentUserManager.restoreAccount, the
 * account name and logout on the pay screen, refusal of a wrong code, and purchase verification
 * that either unlocks a bundle's books or gives up. setUp starts the server, replaces the shared
 * event bus and registry services, resets the user manager field and configures PaymentManager
 * with a listener that collects outcomes into successes and failures; tearDown stops the server.
 * Every asynchronous step is waited for with await, which pumps the main looper and blocks on
 * okhttp calls and payment threads until its condition holds.
 */
package com.obmebex.lib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.purchase.PurchaseManager;
import com.obmebex.lib.payment.event.PaymentEvent;
import com.obmebex.lib.payment.handler.alipay.AlipayPaymentHandler;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.AlipayPaymentPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.download2.DefaultAccountService;
import app.download2.DefaultPurchasePlugin;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.download2.WebApiProxy;
import app.framework.web.api.account.auth.service.SmsCodeService;
import app.lib.data.web.api.callback.ResponseCallback;
import com.obmebex.ws.data.v3.StatusResponse;
import lib.core.NetworkUtil;
import localserver.PaymentServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** D1-D3: SMS login; a purchase the server reports paid unlocks the bundle's books. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentFlowTest {

    /**
     * The number used both to request the SMS code and to log in, and the account name the tests
     * expect back from the user manager and the pay screen.
     */
    private static final String PHONE = "13800001234";

    /**
     * Started anew in each setUp and stopped in tearDown; its request log and lastSmsCode are what
     * the tests check the client against.
     */
    private PaymentServer server;
    /**
     * A bare Activity built by Robolectric; its shadow records the intents the payment code
     * starts, which the tests then turn into real screens by hand.
     */
    private Activity host;
    /**
     * Filled by the purchase listener registered in setUp; JUnit makes a new instance per test, so
     * both lists start empty in each test.
     */
    private final List<PaymentEvent> failures = new ArrayList<>();
    private final List<PaymentEvent> successes = new ArrayList<>();
    /** The threads there were before the test: a thread started since, with no name of its own, is a payment's. */
    private final Set<Thread> threads = new HashSet<>();

    /**
     * Shared statics (event bus, account service, purchase plugin, user manager field,
     * PaymentManager settings) are all set here, so each test starts from the same configuration
     * whatever an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        // The server is started before any client setting below, so it is up before anything can
        // call it.
        server = new PaymentServer(PaymentServer.DEFAULT_PORT, PaymentServer.CATALOG).start();
        EnvironmentConfig.setEnvironment("local");
        NetworkUtil.setContext(RuntimeEnvironment.getApplication());
        GameContext.eventBus = new app.event.EventBus();
        PaymentRegistry.accountService = new DefaultAccountService();
        PaymentRegistry.purchasePlugin = new DefaultPurchasePlugin();
        PaymentUserManager.instance = null;
        PaymentManager.getInstance().configure("aichinese", "alipay");
        PaymentManager.getInstance().setModuleId("aichinese");
        PaymentManager.getInstance().setProductId("bundle1");
        PaymentManager.getInstance().setPurchaseListener(new PaymentManager.PurchaseListener() {
            @Override
            public void onSuccess(Activity activity, PaymentEvent event) {
                successes.add(event);
            }

            @Override
            public void onFailure(PaymentEvent event) {
                failures.add(event);
            }
        });
        // The host activity is built before the thread snapshot, so threads it starts count as
        // present from the beginning.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Taken as the last step of setUp, so any live thread await finds outside this set was
        // started by the test's own calls.
        threads.addAll(Thread.getAllStackTraces().keySet());
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start a new one.
        server.stop();
    }

    /**
     * Follows the login screen end to end: ensureLogin starts the login intent, an empty number is
     * refused with a hint, then the code the server sent is typed in and register logs the user
     * in.
     */
    @Test
    public void phoneAndSmsCodeLogIn() {
        final List<Activity> loggedIn = new ArrayList<>();
        PaymentUserManager.getInstance().ensureLogin(host, new PaymentUserManager.LoginCallback() {
            @Override
            public void onLoginSucceeded(Activity activity) {
                loggedIn.add(activity);
            }

            @Override
            public void onLoginFailed() {
            }
        });
        // Robolectric only records the started intent; the login activity is built from it on the
        // next line so its views can be driven.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getPackageName() + ".login", login.getAction());

        AlipayPaymentLoginActivity screen = Robolectric.buildActivity(AlipayPaymentLoginActivity.class, login).setup().get();
        EditText phone = screen.findViewById(AndroidResource.id.txt_phone_number);
        EditText code = screen.findViewById(AndroidResource.id.txt_sms_code);
        TextView hint = screen.findViewById(AndroidResource.id.error_hint);

        // With an empty number, pressing register must show the phone-number error text in the
        // hint view.
        phone.setText("");
        screen.findViewById(AndroidResource.id.btn_register).performClick();
        assertEquals(screen.getString(AndroidResource.string.register_phone_number_error), hint.getText().toString());

        phone.setText(PHONE);
        screen.findViewById(AndroidResource.id.btn_sms_code).performClick();
        // The code exists only on the server, so the test waits until the server has recorded one
        // for this number and then types it in.
        await(() -> server.lastSmsCode(PHONE) != null);
        code.setText(server.lastSmsCode(PHONE));
        screen.findViewById(AndroidResource.id.btn_register).performClick();
        // The login callback arrives asynchronously; await keeps pumping the looper and waiting on
        // network calls until it has been called.
        await(() -> !loggedIn.isEmpty());

        assertTrue(server.getLog().contains("POST /account/login"));
        assertTrue(PaymentRegistry.accountService.isLoggedIn());
        assertEquals(PHONE, PaymentUserManager.getInstance().getAccountName());
        // The callback receives the login screen that completed the login, not the host that asked
        // for it.
        assertEquals(screen, loggedIn.get(0));
    }

    /**
     * Logs in and refreshes the purchase plugin before calling pay; pay must start the ".pay"
     * intent, the pay screen must show the phone number, and confirming logout must end the
     * session on the client and on the server.
     */
    @Test
    public void payScreenShowsTheAccountAndLogsOut() {
        login(null);
        refresh();
        PaymentManager.getInstance().pay(host);
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getPackageName() + ".pay", pay.getAction());

        AlipayPaymentPayActivity screen = Robolectric.buildActivity(AlipayPaymentPayActivity.class, pay).setup().get();
        assertEquals(PHONE, ((TextView) screen.findViewById(AndroidResource.id.user)).getText().toString());
        screen.findViewById(AndroidResource.id.login_out).performClick();
        // The logout button opens a confirmation dialog; the newest alert dialog is that one, and
        // its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !PaymentRegistry.accountService.isLoggedIn());

        assertTrue(server.getLog().contains("POST /account/logout"));
    }

    @Test
    public void wrongSmsCodeIsRefusedWithCode2() {
        // "000000" is sent in place of the code the server issued; the server's refusal reaches
        // the listener as a result with code 2.
        assertEquals(2, login("000000").getCode());
        assertFalse(PaymentRegistry.accountService.isLoggedIn());
    }

    /**
     * The server marks bundle1 paid for the logged-in user's id, so verification must report
     * status 0 and unlock books 1 to 30 but not 31.
     */
    @Test
    public void purchaseMarkedPaidUnlocksTheBundlesBooksThroughVerification() {
        login(null);
        // The user id is turned into its decimal string, the form markPaid takes.
        server.markPaid(String.valueOf(PaymentRegistry.accountService.getUserId()), "bundle1");

        new AlipayPaymentHandler(host).startVerification(host);
        await(() -> !successes.isEmpty() || !failures.isEmpty());

        assertTrue(failures.isEmpty());
        assertEquals(0, successes.get(0).getStatus());
        // book5 and book30 map to bundle1 (5 and 30 are at most 30), which was marked paid; book31
        // maps to bundle2, which was not.
        assertTrue(owns("book5"));
        assertTrue(owns("book30"));
        assertFalse(owns("book31"));
    }

    /**
     * Nothing is marked paid here, so every sync finds no purchase; the failure must carry code 2
     * after exactly ten POST /payment/products requests.
     */
    @Test
    public void verificationGivesUpAfterTenSyncsWhenThePurchaseNeverAppears() {
        login(null);

        new AlipayPaymentHandler(host).startVerification(host);
        await(() -> !failures.isEmpty());

        assertEquals(2, failures.get(0).getCode());
        // Counts exact matches in the server's request log, so any other request is not counted.
        assertEquals(10, server.getLog().stream().filter(s -> s.equals("POST /payment/products")).count());
        assertTrue(successes.isEmpty());
    }

    /** Asks for a code and logs in with it (or with the given wrong one); returns the result. */
    private PaymentResult login(String wrongCode) {
        // One-element arrays let the anonymous callbacks set a value the enclosing method reads
        // afterwards, since captured locals must be effectively final.
        final boolean[] sent = new boolean[1];
        PaymentRegistry.accountService.create(SmsCodeService.class).sendSmsCode(PHONE, "test", "device",
                new ResponseCallback<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse response) {
                        sent[0] = true;
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        fail(error.getMessage());
                    }
                });
        // The code must have been sent, and so recorded by the server, before lastSmsCode is read
        // for the login below.
        await(() -> sent[0]);
        final PaymentResult[] result = new PaymentResult[1];
        // With wrongCode null the server's last code for PHONE is used; otherwise the given code
        // is sent as it is.
        PaymentUserManager.getInstance().restoreAccount(PHONE, wrongCode != null ? wrongCode : server.lastSmsCode(PHONE),
                new PaymentManager.LoginListener() {
                    // Success and failure both store the result, so the wait ends on either
                    // outcome and the caller checks which one it got.
                    @Override
                    public void onSuccess(PaymentResult r) {
                        result[0] = r;
                    }

                    @Override
                    public void onFailure(PaymentResult r) {
                        result[0] = r;
                    }
                });
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Runs the purchase plugin's refresh and blocks until it reports success; its onFailure fails
     * the test with the error's message.
     */
    private void refresh() {
        final boolean[] done = new boolean[1];
        PaymentRegistry.purchasePlugin.refresh(new app.callback2.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable t) {
                fail(t.getMessage());
            }
        });
        await(() -> done[0]);
    }

    /** Whether the course map shows the book unlocked: books are owned through their bundle (1-30, 31-60). */
    private static boolean owns(String book) {
        // The PurchaseManager for "aichinese" gets an empty showPurchaseDialog so nothing is
        // shown; the book's number is the text after its first four characters, e.g. "book31"
        // gives 31, which is above 30, so bundle2 is checked.
        return new PurchaseManager("aichinese") {
            @Override
            public void showPurchaseDialog(String bookId, String... bundleIds) {
            }
        }.isPurchased(Integer.parseInt(book.substring(4)) <= 30 ? "bundle1" : "bundle2");
    }

    /**
     * Runs the main looper until the condition holds. The server's answers come on okhttp's threads, and a payment ends
     * on a thread of its own: the wait blocks while a call or such a thread runs, and fails once none runs and the
     * looper has nothing left to do.
     */
    private void await(BooleanSupplier condition) {
        try {
            // WebApiProxy keeps its OkHttpClient in a private static field, hence get(null); its
            // dispatcher counts the calls in flight.
            Field client = WebApiProxy.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            // The dispatcher calls this when its running-call count drops to zero; notifying on
            // the dispatcher wakes the wait below. Each call to await sets the callback again.
            calls.setIdleCallback(() -> {
                synchronized (calls) {
                    calls.notifyAll();
                }
            });
            while (true) {
                // Runs every task posted to the main looper that is due now, which is where
                // callbacks posted to the main thread actually run.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
                boolean ran = false;
                synchronized (calls) {
                    // The loop body only runs while calls are in flight, and ran is set after each
                    // wait; with no running call the loop does nothing and ran stays false. The
                    // count is checked again after each wake-up.
                    for (; calls.runningCallsCount() > 0; ran = true) calls.wait();
                }
                // getAllStackTraces lists only live threads, so a thread that has already ended is
                // never joined; "Thread-N" is the name Java gives a thread created without one.
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (!threads.contains(t) && t.getName().matches("Thread-\\d+")) {
                        t.join();
                        ran = true;
                    }
                }
                // Nothing ran this round and the looper has no tasks left, so nothing more can
                // happen: the condition is checked one last time and fails the test if it still
                // does not hold.
                if (!ran && shadowOf(Looper.getMainLooper()).isIdle()) {
                    assertTrue("never reached", condition.getAsBoolean()); // a thread that ended before it was seen
                    return;
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // Reflection and interruption errors become an AssertionError, which fails the test
            // without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }
}
