/*
 * Each test starts the app to its home screen with a fresh local stub server, drives one screen
 * through taps and frame-by-frame waits, then stops the server and fails if any file was logged as
 * missing. The waits all go through runUntil, which runs frames until its condition holds, so
 * state changed by the app (current game, popups, callbacks) is read only once it has settled.
 * Games and GameState are not reset between methods, so a test meets whatever the earlier ones
 * left. The helpers openCourse and logIn bring the app to the course map and to a logged-in
 * account, which the tests build on.
 */
package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import app.download2.GameContext;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import app.launch.GameState;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.ws.data.v3.StatusResponse;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.ai.chinese.x.game.ui.support.more.UiSupportMoreGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import app.callback2.Callback;
import app.download2.PaymentRegistry;
import app.framework.web.api.account.auth.service.SmsCodeService;
import app.lib.data.web.api.callback.ResponseCallback;
import localhost.LocalServer;

/** The course map, the books' saved state, a tap on a paid book, the parental gate and more apps, in the app started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // games and GameState stay across tests: the paid book runs first
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class ScreensTest {
    /**
     * The number logIn both sends its SMS code to and restores the account with; the stub payment
     * server is asked for the last code it issued for this same number.
     */
    private static final String PHONE = "13800001234";
    /**
     * A new server per test, started before the app and stopped after each test.
     */
    private LocalServer server;

    @Before
    public void startApp() throws Exception {
        // Served from the stubs/localhost directory; the more-apps list, the SMS code and the
        // purchase state in these tests come from it.
        server = new LocalServer(new File("stubs/localhost")).start();
        AppRun.startToHome();
        // Switched on only after the start, so the missing-file check in stopServer covers what
        // each test itself loads, not the launch.
        MissingFiles.watch();
    }

    @After
    public void stopServer() {
        server.stop();
        // Runs after every test, so a test whose own steps pass still fails if it made the app log
        // a file as missing.
        MissingFiles.assertNone();
    }

    @Test
    public void courseMapPlacesTheBooksAndReadsTheirSavedStateAfterARestart() {
        GameState.dataStore.saveStatus("book2", BookManager.STATUS_QUIZ);
        GameState.dataStore.saveScene("book3", "4");
        GameState.dataStore = new BookManager(); // as on the next start: read back from the app's preferences
        // Passes only if both writes reached the preferences, since the store they went through
        // was replaced just above.
        assertEquals(BookManager.STATUS_QUIZ, GameState.dataStore.getStatus("book2"));
        assertEquals("4", GameState.dataStore.getSceneId("book3"));

        UiCourseGame course = openCourse();
        // Five books per island: book i lies on island (i - 1) / 5, so book 7 must have an x in
        // [1400, 2800) and book 60 in [15400, 16800).
        for (int i = 1; i <= 60; i++) {
            SpineAnimationEntity book = course.getWorld().findEntityByName("book" + i);
            // each book sits on its island's bone, the islands side by side across the map's 12 x 1400 width
            assertTrue("book" + i + " at " + book.getPosition(), book.getX() >= 1400 * ((i - 1) / 5) && book.getX() < 1400 * ((i - 1) / 5 + 1)
                    && book.getY() > 0 && book.getY() < 800);
        }
        // the island in view and its neighbours play, the far ones do not
        List<SpineAnimationEntity> islands = AppRun.field(course.getWorld(), "islandEntities");
        // The selected tag's index in tagEntities is taken as the island in view; with shown = 3,
        // islands 2, 3 and 4 must play and every other one must not.
        int shown = AppRun.<List<?>>field(course.getWorld(), "tagEntities").indexOf(AppRun.field(course.getWorld(), "selectedTag"));
        for (int i = 0; i < islands.size(); i++) assertEquals("island " + i, Math.abs(i - shown) <= 1, islands.get(i).isPlaybackEnabled());
        // each book's number label stands on its island, turned as its book's bone plus 90
        for (Entity e : course.getWorld().getAllEntities()) for (int i = 1; i <= 60; i++) {
            // Labels carry no name, so each is found by its texture region, book_id_i; entities of
            // any other region are skipped.
            if (!(e instanceof SpriteEntity) || !((SpriteEntity) e).isSameRegion(course.getAsset().getTextureRegion("book_id_" + i))) continue;
            assertTrue("label " + i + " at " + e.getX(), e.getX() >= 1400 * ((i - 1) / 5) && e.getX() < 1400 * ((i - 1) / 5 + 1));
            // Book i uses bone pos_k with k = (i - 1) % 5 + 1 on its island, so book 7 reads bone
            // pos_2 of island 1; rotations may differ by 0.01 at most.
            assertEquals(islands.get((i - 1) / 5).getBone("pos_" + ((i - 1) % 5 + 1)).getWorldRotationX() + 90, e.getRotation(), 0.01f);
        }
    }

    /** E3: home, the parental gate, more apps: each app of the list the local server gives stands in the section of its category; a tap on an installed one starts it. */
    @Test
    public void moreAppsPlacesEachAppInItsSection() throws Exception {
        // The app the shadow package manager will report as installed; its module is matched below
        // as sample_words.
        ComponentName words = new ComponentName("example.sample.words", "example.sample.words.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(words); // installed, with a launcher activity
        // Registers the activity for ACTION_MAIN with CATEGORY_LAUNCHER, the filter a launcher
        // activity declares.
        packages.addIntentFilterForActivity(words, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        AppRun.tap(UiHomeGame.getInstance().getWorld(), RadWorld.class, "moreAppsButton");
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        runUntil(() -> AppRun.shows(gate) && gate.getWorld().isWorldStarted() && gate.getWorld().isEnabled());
        // The gate's answer is read from its world and typed one digit at a time on the buttons
        // named button0 to button9.
        for (char digit : gate.getWorld().answer.toCharArray()) {
            AppRun.tap(gate.getWorld(), "button" + digit);
        }
        UiSupportMoreGame more = UiSupportMoreGame.getInstance();
        List<Entity> tiles = new ArrayList<>();
        // Rebuilt from scratch each frame, since the lambda repeats until the more-apps screen is
        // current and holds exactly three entities of class AppEntity.
        runUntil(() -> {
            tiles.clear();
            if (GameContext.game.getCurrentGame() == more && more.getWorld() != null) {
                for (Entity e : more.getWorld().getAllEntities()) if (e.getClass().getSimpleName().equals("AppEntity")) tiles.add(e);
            }
            return tiles.size() == 3; // the list's three apps, none bought
        });
        List<String> sections = Arrays.asList("english", "chinese", "other");
        // One slot more than there are sections: the last, Float.MAX_VALUE, bounds the last
        // section from above, so a tile of section i must lie between titleY[i] and titleY[i + 1];
        // a chinese tile, for one, lies above the chinese title and below the other title.
        float[] titleY = new float[sections.size() + 1];
        titleY[sections.size()] = Float.MAX_VALUE;
        for (Entity e : more.getWorld().getAllEntities()) {
            for (int i = 0; i < sections.size(); i++) {
                if (e instanceof SpriteEntity && ((SpriteEntity) e).isSameRegion(more.getAsset().getTextureRegion("title_" + sections.get(i)))) titleY[i] = e.getY();
            }
        }
        for (Entity tile : tiles) {
            int section = sections.indexOf(AppRun.<MarketData>field(tile, "marketData").getCategory());
            assertTrue(tile.getY() > titleY[section] && tile.getY() < titleY[section + 1]);
        }
        // The tile for the app made installed above; it must be enabled before a tap reaches it.
        Entity wordsTile = tiles.stream().filter(t -> AppRun.<MarketData>field(t, "marketData").getModule().equals("sample_words")).findFirst().get();
        runUntil(wordsTile::isEnabled);
        AppRun.tap(more.getWorld(), wordsTile);
        Activity host = ((GdxAndroidApplication) Gdx.app).getActivity();
        // Waits until the host activity records a started activity; getNextStartedActivity then
        // takes that intent off the queue.
        runUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(words, shadowOf(host).getNextStartedActivity().getComponent());
    }

    /** The home screen's contact button opens the contact dialog, which a tap anywhere on it closes. */
    @Test
    public void homeContactDialogClosesOnATap() throws Exception {
        AppRun.tap(UiHomeGame.getInstance().getWorld(), RadWorld.class, "contactButton");
        UiDialogContactGame contact = UiDialogContactGame.getInstance();
        runUntil(() -> AppRun.shows(contact) && contact.getWorld().isWorldStarted() && contact.getWorld().isEnabled());
        // The middle of the 1200 x 800 screen the qualifiers set.
        AppRun.tapScreen(600, 400);
        runUntil(() -> !AppRun.shows(contact));
    }

    @Test
    public void parentalGateOpensOnlyOnTheRightAnswer() {
        openCourse(); // the gate guards the course map's purchases
        boolean[] granted = new boolean[1];
        // The flag turns true only when the gate lets the action through.
        GameStateConfig.parentalControlGame.runVerified(() -> granted[0] = true);
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        runUntil(() -> AppRun.shows(gate) && gate.getWorld().isWorldStarted() && gate.getWorld().isEnabled());
        UiDialogParentalWorld world = gate.getWorld();
        String answer = world.answer;

        // A digit one above the answer's first, with 9 wrapping to 0, so it is always wrong: an
        // answer starting with 3 taps button4, one starting with 9 taps button0.
        AppRun.tap(world, "button" + (answer.charAt(0) == '9' ? 0 : answer.charAt(0) - '0' + 1));
        runUntil(() -> world.answerTexts[0].getText().length() == 0); // a wrong digit clears the entry
        assertFalse(granted[0]);

        // The full right answer after the failed try must still open the gate, which then closes.
        for (char digit : answer.toCharArray()) {
            AppRun.tap(world, "button" + digit);
        }
        runUntil(() -> granted[0] && !AppRun.shows(gate));
    }

    @Test
    public void bookOfAPaidBundleOpensItsMenu() {
        GameState.dataStore.saveStatus("book1", BookManager.STATUS_QUIZ);
        logIn();
        // Marks bundle1 paid on the stub server for the id of the account logIn just restored; the
        // client only knows after the refresh below.
        server.getPaymentServer().markPaid(String.valueOf(PaymentRegistry.accountService.getUserId()), "bundle1");
        boolean[] refreshed = new boolean[1];
        // A failed refresh throws an AssertionError from the callback instead of leaving the wait
        // to spin.
        PaymentRegistry.purchasePlugin.refresh(new Callback() {
            @Override
            public void onSuccess() {
                refreshed[0] = true;
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        });
        runUntil(() -> refreshed[0]);
        // With book1 in quiz state and its bundle paid, the tap must open the book's menu.
        AppRun.tap(openCourse().getWorld(), "book1");
        runUntil(() -> AppRun.shows(UiModeGame.getInstance())); // the book's menu, over the map
    }

    /**
     * The order is required: the stub has a code for PHONE only after sendSmsCode succeeds, and
     * restoreAccount is called with that code.
     */
    private void logIn() {
        boolean[] sent = new boolean[1];
        PaymentRegistry.accountService.create(SmsCodeService.class).sendSmsCode(PHONE, "test", "device", new ResponseCallback<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse response) {
                sent[0] = true;
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        });
        runUntil(() -> sent[0]);
        PaymentUserManager.getInstance().restoreAccount(PHONE, server.getPaymentServer().lastSmsCode(PHONE), null);
        runUntil(() -> PaymentRegistry.accountService.isLoggedIn());
    }

    /**
     * Prepares the course map, then each frame starts it if it is playable, not yet current and no
     * transition is running, until it is current, initialized, started and settled.
     */
    private UiCourseGame openCourse() {
        UiCourseGame course = UiCourseGame.getInstance();
        GameLauncher.getInstance().prepareGame(course, null);
        runUntil(() -> {
            if (GameContext.game.getCurrentGame() != course && course.isPlayable() && !GameContext.game.isTransitioning()) {
                GameContext.game.startGame(course);
            }
            return GameContext.game.getCurrentGame() == course && course.getWorld().isInitialized() && course.getWorld().isWorldStarted()
                    && !GameContext.game.isTransitioning();
        });
        return course;
    }
}
