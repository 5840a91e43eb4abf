package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.Queue;

/** C7, books 14-15 (continued from FinishGamesVTest): each book's finish game from the book menu to the game-finish dialog, the book moved to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesV2Test {
    /** Book 14: the three pieces of each word dragged into the scarecrow's groove before its clock runs out, five words; a piece first dropped beside it comes back. */
    @Test
    public void book14ScarecrowsSpellTheirWords() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book14").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> pieces = world.findEntities(e -> e.getData(ViewState.INDEX) instanceof Integer && e.getTouchListeners().size() == 3 && e.isEnabled() && e.isVisible());
            if (!pieces.isEmpty()) {
                Rectangle groove = SpineAnimationEntity.getSlotBounds(((SpineAnimationEntity) field(world, "scarecrow")).getSlot("att_groove"));
                float y = drops[0] == 0 ? groove.y - 200 : groove.y + groove.height / 2;
                FinishGamesBTest.drag(pieces.get(0), groove.x + groove.width / 2 - pieces.get(0).getWidth() / 2, y);
                drops[drops[0] == 0 ? 0 : 1]++;
                AppRun.frames(30);
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(1, drops[0]);
        assertEquals(15, drops[1]);
        FinishRun.finished("book14");
    }

    /** Book 15: the lift button of each waiting friend's floor pressed until the clock (15 s of question time) runs out, each answered after 2.5 s; a wrong floor first is refused. */
    @Test
    public void book15LiftButtonsForEachFriend() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book15").getWorld();
        int[] taps = {0, 0, 0}; // misses, right taps, frames a question has waited
        runUntil(() -> {
            Map<Slot, String> buttons = field(world, "buttonAnswers");
            // the clock runs only while a question waits: each is answered after 2.5 s
            if (world.isEnabled() && !((Queue<?>) field(world, "waitingQueue")).isEmpty() && ++taps[2] % 150 == 0) {
                boolean right = taps[0] > 0;
                Slot button = buttons.keySet().stream().filter(s -> buttons.get(s).equals(field(world, "currentAnswer")) == right).findFirst().get();
                Rectangle r = SpineAnimationEntity.getSlotBounds(button);
                AppRun.touch(world.getContent(), r.x + r.width / 2, r.y + r.height / 2);
                taps[right ? 1 : 0]++;
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(1, taps[0]);
        assertEquals(taps[1], (int) field(world, "score"));
        FinishRun.finished("book15");
    }
}
