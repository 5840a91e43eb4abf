package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** C7, books 23 and 26: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesXTest {
    /** Book 23: each round the dealt card's word parts are dragged onto it, round after round until the time bar fills; a part first dropped off the card goes back. */
    @Test
    public void book23PartsOntoTheDealtCard() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book23").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> cards = world.findEntities(e -> e.isVisible() && e.getData(ViewState.ATTACHMENT) != null);
            List<Entity> parts = world.findEntities(e -> e.isEnabled() && e.isVisible() && e.getData(ViewState.ORG_Z_ORDER) != null && !e.getTouchListeners().isEmpty());
            if (!cards.isEmpty() && !parts.isEmpty() && world.isEnabled()) {
                Entity card = cards.get(cards.size() - 1);
                boolean right = drops[0] > 0;
                FinishGamesBTest.drag(parts.get(0), right ? card.getCenterX() - 1 : 0, right ? card.getCenterY() - 1 : 0);
                drops[right ? 1 : 0]++;
                frames(right ? 40 : 90);
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 3);
        FinishRun.finished("book23");
    }

    /** Book 26: on each of four islands the answers (FLAG true) are dragged onto the island's answer places; a wrong choice first rolls back; the actor runs on to the end. It starts at the first island's wait bone, and each run brings the next island's wait bone under it. */
    @Test
    public void book26AnswersOntoTheIslands() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book26").getWorld();
        Entity actor = world.getEntity("actor");
        assertEquals(((SpineAnimationEntity) world.getEntity("island_1")).getBone("bone_wait").getWorldX(), actor.getX(), 1);
        Set<Entity> placed = new HashSet<>();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> items = world.findEntities(e -> !placed.contains(e) && e.isVisible() && e.getData(ViewState.FLAG) instanceof Boolean && e.getTouchListeners().size() == 2);
            boolean right = drops[0] > 0;
            for (Entity item : items) {
                if (world.isEnabled() && item.getData(ViewState.FLAG).equals(right)) {
                    Bone bone = ((SpineAnimationEntity) field(world, "firstIsland")).findBone("pos_answer_" + item.getData(ViewState.INDEX));
                    FinishGamesBTest.drag(item, right ? bone.getWorldX() - item.getWidth() / 2 : 0, right ? bone.getWorldY() - item.getHeight() / 2 : 0);
                    if (right) placed.add(item);
                    drops[right ? 1 : 0]++;
                    frames(60);
                    return false;
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[0] == 1 && drops[1] == 6);
        assertEquals(((SpineAnimationEntity) world.getEntity("island_4")).getBone("bone_wait").getWorldX(), actor.getX(), 1);
        FinishRun.finished("book26");
    }
}
