package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * C7, books 31-60: from the book menu (state "finish") the finish box opens the book's finish game by class name;
 * it plays through its own rules to its end, then the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames2Test {
    /** Book 49: tap on the screen the branch with the asked character five times; a wrong branch first costs a power. */
    @Test
    public void book49MonkeyReachesTheBanana() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book49").getWorld();
        Entity monkey = world.getEntity("monkey");
        for (int round = 0; round < 5; round++) {
            boolean miss = round == 0;
            List<Entity> branches = FinishRun.waitFor(world, e -> !e.getTouchListeners().isEmpty() && e.getData(ViewState.VALUE) != null, 2);
            for (Entity b : branches) { // each branch shows its own character
                assertSame(world.getAsset().getTextureRegion("word_" + b.getData(ViewState.VALUE)),
                        ((RegionAttachment) ((SpineAnimationEntity) b).getSlotAttachment("word")).getRegion());
            }
            Entity pick = branches.get(0).getData(ViewState.VALUE).equals(monkey.getData(ViewState.VALUE)) == miss ? branches.get(1) : branches.get(0);
            AppRun.tap(world, pick);
            if (miss) {
                Entity right = FinishRun.waitFor(world, e -> !e.getTouchListeners().isEmpty() && e.getData(ViewState.VALUE) != null, 1).get(0);
                assertEquals((Object) monkey.getData(ViewState.VALUE), right.getData(ViewState.VALUE));
                AppRun.tap(world, right);
            }
        }
        FinishRun.finished("book49");
    }

    /** Book 31: a wrong card then the right one on the camera; the clock counts answering time only and ends the game. Each deal takes the last round's cards away with their word labels. */
    @Test
    public void book31PhotosUntilTheClockEnds() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book31").getWorld();
        List<Entity> labels = new ArrayList<>();
        for (boolean right : new boolean[] {false, true}) {
            List<Entity> cards = FinishRun.waitFor(world, e -> e.getData(ViewState.FLAG) instanceof Boolean && !e.getTouchListeners().isEmpty(), 3);
            assertTrue(world.findEntities(labels::contains).isEmpty());
            cards.forEach(c -> labels.add((Entity) c.getData(ViewState.ATTACHMENT)));
            Entity card = cards.stream().filter(e -> e.getData(ViewState.FLAG).equals(right)).findFirst().get();
            touch(card, card.getX(), card.getY());
        }
        FinishRun.finished("book31");
    }

    /** Book 32: the first round's characters tapped in card order after one out of order (the hammer's miss); the clock ends the game. */
    @Test
    public void book32MonstersOnTheSwingInCardOrder() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book32").getWorld();
        int[] taps = {0, 0}; // misses, right taps
        AppRun.runUntil(() -> {
            Entity next = world.findEntities(e -> e.getData(ViewState.VALUE) != null && Boolean.FALSE.equals(e.getData(ViewState.FLAG))).stream().findFirst().orElse(null);
            for (Entity choice : world.findEntities(e -> e.getData(ViewState.VALUE) != null && !e.getTouchListeners().isEmpty())) {
                if (world.isEnabled() && next != null && taps[1] < 3 && choice.getData(ViewState.VALUE).equals(next.getData(ViewState.VALUE)) == (taps[0] > 0)) {
                    taps[taps[0] > 0 ? 1 : 0]++;
                    touch(choice, choice.getX(), choice.getY());
                    return false;
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] == 1 && taps[1] == 3);
        FinishRun.finished("book32");
    }
}
