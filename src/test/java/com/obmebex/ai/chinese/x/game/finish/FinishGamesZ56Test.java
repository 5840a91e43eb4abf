package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * C7, book 56: from the book menu (state "finish") the finish box opens the book's finish game by class name; it plays
 * through its own rules to its end, then the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesZ56Test {
    /**
     * Book 56: the child is dragged up and down to kick the ball (Box2D bodies from physics.xml); standing above the ball's
     * reach first lets the robot score once a ball gets past the child (none may: each launch can go the robot's way and
     * past it), then meeting the ball just above its middle glances it past the robot until the child has five.
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book56KicksTheBallPastTheRobot() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book56").getWorld();
        Entity child = world.getEntity("yangyang"), ball = world.getEntity("ball");
        Entity[] count = {world.getEntity("count_robot"), world.getEntity("count_yangyang")};
        TouchHandler drag = child.getTouchListeners().get(0);
        float x = child.getX(), y = child.getY();
        drag.handle(child, TouchManager.TOUCH_DOWN, x, y, 0, 0);
        boolean[] missed = {false};
        runUntil(() -> {
            int robot = (Integer) count[0].getData(ViewState.VALUE);
            if (ball.getData(ViewState.ATTACHMENT) != null) { // the ball has its body: follow it, or before the first miss stand at the top, out of its reach
                missed[0] |= robot == 0 && ball.getX() > x;
                drag.handle(child, TouchManager.TOUCH_DRAG, x, robot == 0 ? 940 : ball.getY() + 60, 0, 0);
            }
            return shows(UiDialogGamefinishGame.getInstance()) || world.isQuitRequested();
        });
        assertEquals(5, (int) (Integer) count[1].getData(ViewState.VALUE));
        assertEquals(missed[0] ? 1 : 0, (int) (Integer) count[0].getData(ViewState.VALUE));
        FinishRun.finished("book56");
    }
}
