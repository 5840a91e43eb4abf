/*
 * Plays the book 52 finish game by reading the world's private fields by name. On each idle frame
 * it presses the run button or the jump button, chosen by the tile on the next road. Once the
 * game-finish dialog shows, it checks the lives and stars that are left.
 */
package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** C7, book 52, continued from FinishGamesCTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesC2Test {

    /** Book 52: Yangyang walks the road and jumps the traps, taking the character tiles, until eight stars fill the bar; walking into the first trap costs a life. */
    @Test
    public void book52WalkAndJumpToEightStars() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book52").getWorld();
        runUntil(() -> {
            Entity yangyang = field(world, "yangyang");
            // Acts only between moves: the world takes input, no move is running, the action is
            // IDLE and stage 1 is unfinished. On any other frame it just polls for the dialog.
            if (world.isEnabled() && !(boolean) field(world, "moving") && "IDLE".equals(field(world, "action").toString()) && !world.getStages().get(1).isFinished()) {
                int next = (int) yangyang.getData(ViewState.INDEX) + 1;
                // The next road is the one whose INDEX is one past Yangyang's, and its ASSOCIATE
                // is the tile standing on it.
                Entity tile = ((List<Entity>) field(world, "roads")).stream().filter(r -> (int) r.getData(ViewState.INDEX) == next).findFirst().get().getData(ViewState.ASSOCIATE);
                boolean trap = tile != null && tile.getData(ViewState.VALUE).toString().startsWith("trap");
                // While livesLeft is 3 or more, a trap is run into. Once it drops below 3, each
                // later trap is jumped, so one life is lost in all and the assert of 2 holds.
                Entity button = field(world, trap && (int) field(world, "livesLeft") < 3 ? "jumpButton" : "runButton");
                // A button without listeners takes no taps yet, so the frame passes and the check
                // repeats.
                if (!button.getTouchListeners().isEmpty()) touch(button, button.getX(), button.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(2, (int) field(world, "livesLeft"));
        assertEquals(8, (int) field(world, "starsCollected"));
        FinishRun.finished("book52");
    }
}
