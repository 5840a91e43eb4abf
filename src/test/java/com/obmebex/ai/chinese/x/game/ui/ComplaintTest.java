/*
 * Drives the complaint flow on a Robolectric device against a local stub server and checks what
 * reaches it. The app starts to home, and the complaint button raises the parental gate, answered
 * from its own answer field. The complaint form then opens the number keypad, which takes a phone
 * number. A confirm with no details must post nothing; after the details go in through the system
 * text dialog, a second confirm must post exactly once and close the form. The server runs for the
 * whole test and is stopped in the finally block, even when a step fails.
 */
package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.complaint.UiDialogComplaintGame;
import com.obmebex.ai.chinese.x.game.ui.ime.number.UiImeNumberGame;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import app.download2.GameContext;
import localhost.LocalServer;

/** E2: the home screen's complaint button, past the parental gate, opens the form; without details it sends nothing, then it posts to the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi", shadows = ShadowFreeTypeFontGenerator.class,
        instrumentedPackages = "com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator")
public class ComplaintTest {
    /**
     * Both checks read the server's record of posts to this path only.
     */
    private static final String COMPLAINT = "/bi/ding/v2.0/complaint/create";

    @Test
    public void complaintWithoutDetailsIsRefusedThenSentToTheLocalServer() throws Exception {
        LocalServer server = new LocalServer(new File("stubs/localhost")).start();
        try {
            AppRun.startToHome();
            tap(GameContext.game.getCurrentGame().getWorld(), RadWorld.class, "complaintButton");
            runUntil(() -> GameContext.game.getPopupGames().size() > 0 && GameContext.game.getPopupGames().get(0).getWorld().isEnabled());
            UiDialogParentalWorld gate = (UiDialogParentalWorld) GameContext.game.getPopupGames().get(0).getWorld();
            // Each digit of the gate's answer maps to a button named "button" plus that digit,
            // tapped in order.
            for (char digit : gate.answer.toCharArray()) tap(gate, "button" + digit);
            UiDialogComplaintGame dialog = UiDialogComplaintGame.getInstance();
            runUntil(() -> shows(dialog) && dialog.getWorld().isWorldStarted() && dialog.getWorld().isEnabled());
            GameWorld form = dialog.getWorld();
            UiImeNumberGame ime = UiImeNumberGame.getInstance();
            runUntil(() -> ime.isShowing() && ime.getWorld().isEnabled()); // the form opens the keypad over itself
            for (char digit : "13800001234".toCharArray()) tap(ime.getWorld(), "button" + digit);
            tap(ime.getWorld(), "confirm");
            // The phone number alone is filled in here, so this confirm tests the refusal of a
            // form with no details.
            tap(form, "confirm"); // no details yet
            // Sixty frames give a send time to happen, so an empty list means the form did not
            // post.
            AppRun.frames(60);
            assertTrue(server.posted(COMPLAINT).isEmpty());

            tap(form, "txt_details"); // the system's text input, typed in as a user does
            // Tapping the details field opens an Android AlertDialog, which ShadowAlertDialog
            // keeps as the latest one.
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(input).getView()).setText("no sound");
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.frames(2);
            tap(form, "confirm");
            runUntil(() -> !shows(dialog));
            List<String> posted = server.posted(COMPLAINT);
            // The typed "no sound" is checked as "nosound", without its space, and the message
            // lists the posts if the check fails.
            assertTrue(posted.toString(), posted.size() == 1 && posted.get(0).contains("13800001234") && posted.get(0).contains("nosound"));
        } finally {
            server.stop();
        }
    }
}
