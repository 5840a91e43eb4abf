package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * C7, books 1-30: from the book menu (state "finish") the finish box opens the book's finish game by class name;
 * it plays through its own rules to its end, then the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames1Test {
    /** Book 2: in each of three rounds the blocks with the asked word are tapped and open the pipe; one other block first falls, a miss. */
    @Test
    public void book2PipeBlocks() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book2").getWorld();
        Set<Entity> tapped = new HashSet<>();
        int[] misses = {0};
        runUntil(() -> {
            List<Entity> blocks = world.findEntities(e -> e.hasData("view_state_pipe_type") && !e.getTouchListeners().isEmpty() && !tapped.contains(e));
            if (blocks.stream().anyMatch(e -> e.hasData("view_state_right_flag"))) {
                Entity miss = blocks.stream().filter(e -> !e.hasData("view_state_right_flag")).findFirst().get();
                misses[0]++;
                for (Entity e : blocks) {
                    if (e == miss || e.hasData("view_state_right_flag")) {
                        tapped.add(e);
                        touch(e, e.getCenterX(), e.getCenterY());
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(3, misses[0]);
        FinishRun.finished("book2");
    }

    /** Book 8: each of the seven shells brings a creature; the stone with its character is tapped. The stone "手" first, a miss. Its bgm loops. */
    @Test
    public void book8StonesForTheCreatures() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book8").getWorld();
        assertTrue(world.getAsset().getMusic("bgm").isLooping());
        Set<Entity> actors = new HashSet<>();
        runUntil(() -> {
            List<Entity> stones = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !e.getTouchListeners().isEmpty());
            List<Entity> shown = world.findEntities(e -> e instanceof SpineAnimationEntity && e.isVisible()
                    && ((SpineAnimationEntity) e).getSkeleton().getData().getName().startsWith("actor_"));
            if (!stones.isEmpty() && actors.addAll(shown)) {
                String name = ((SpineAnimationEntity) shown.get(0)).getSkeleton().getData().getName();
                String creature = String.valueOf("爸妈花鸟牛羊鱼".charAt(name.charAt(6) - '1'));
                for (Entity stone : stones) {
                    if (stone.getData(ViewState.VALUE).equals(actors.size() == 1 ? "手" : "")) touch(stone, stone.getCenterX(), stone.getCenterY());
                }
                for (Entity stone : stones) {
                    if (stone.getData(ViewState.VALUE).equals(creature)) touch(stone, stone.getCenterX(), stone.getCenterY());
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(7, actors.size());
        FinishRun.finished("book8");
    }

    /** Book 12: in each of ten rounds the house layer with the right word is tapped and stacked; a wrong layer first shakes the board. */
    @Test
    public void book12HouseOfTenLayers() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book12").getWorld();
        for (int round = 0; round < 10; round++) {
            runUntil(() -> running(world, "AnswerTask"));
            for (boolean right : round == 0 ? new boolean[] {false, true} : new boolean[] {true}) {
                Entity layer = FinishRun.waitFor(world, e -> e instanceof SpriteEntity && e.getZOrder() == 70 && Boolean.valueOf(right).equals(e.getData(ViewState.FLAG)), 1).get(0);
                touch(layer, layer.getCenterX(), layer.getCenterY());
            }
            runUntil(() -> !running(world, "AnswerTask"));
        }
        FinishRun.finished("book12");
    }

    /** Book 1 (played to its end in FinishGamesSTest): clothes of the asked sizes dragged onto the customers until a used-up row of clothes comes back and one of its clothes is dragged again. */
    @Test
    public void book1UsedUpRowComesBack() {
        RandomUtil.setSeed(1); // the customers' questions: the same run each time, in which a row is used up
        JadeWorld<?, ?> world = FinishRun.openFinish("book1").getWorld();
        Set<Entity> dragged = new HashSet<>();
        boolean[] again = {false};
        runUntil(() -> {
            for (Entity actor : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof List && e.isVisible() && world.isEnabled() && !again[0])) {
                for (Entity cloth : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && e.isEnabled() && !e.getTouchListeners().isEmpty())) {
                    if (((List<?>) actor.getData(ViewState.VALUE)).contains(cloth.getData(ViewState.VALUE))) {
                        again[0] = !dragged.add(cloth);
                        FinishGamesSTest.drag(cloth, actor.getCenterX(), actor.getCenterY());
                        return false;
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(again[0]);
        FinishRun.finished("book1");
    }

    private static boolean running(JadeWorld<?, ?> world, String stage) {
        return world.getStages().stream().anyMatch(s -> ((JadeStage) s).isStarted() && !((JadeStage) s).isFinished() && s.getClass().getSimpleName().equals(stage));
    }
}
