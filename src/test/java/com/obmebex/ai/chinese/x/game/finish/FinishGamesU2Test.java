package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.List;

/** C7, book 7 (continued from FinishGamesUTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesU2Test {
    /** The first step (left or right) of the shortest way round the barriers to a block with a card not yet taken; else a step onto a free block. */
    private static String way(Object from, List<String> taken) {
        ArrayDeque<Object[]> ways = new ArrayDeque<>();
        ways.add(new Object[] {from, null});
        String free = null;
        while (!ways.isEmpty()) {
            Object[] w = ways.poll();
            for (String side : new String[] {"left", "right"}) {
                Object next = field(w[0], side + "Child");
                String value = next == null ? "stop" : field(next, "value");
                String first = w[1] == null ? side : (String) w[1];
                if (value.startsWith("card") && !taken.contains(value)) return first;
                if (!value.equals("stop")) {
                    free = free == null ? first : free;
                    ways.add(new Object[] {next, first});
                }
            }
        }
        return free;
    }

    /** Book 7: the arrow keys jump the child down the blocks, round the barriers, to the five cards; one jump onto a barrier first falls back. */
    @Test
    public void book7JumpsToTheFiveCards() {
        RandomUtil.setSeed(1); // the blocks' layout: the same run each time, with a barrier beside the child
        JadeWorld<?, ?> world = FinishRun.openFinish("book7").getWorld();
        int[] jumps = {0, 0}; // onto a barrier, onto a free block
        runUntil(() -> {
            if (world.isEnabled() && world.getEntity("btn_left").isVisible()) {
                Object at = field(world, "currentNode");
                String side = null;
                for (String s : new String[] {"left", "right"}) {
                    Object next = field(at, s + "Child");
                    if (jumps[0] == 0 && next != null && field(next, "value").equals("stop")) side = s;
                }
                boolean barrier = side != null;
                jumps[barrier ? 0 : 1]++;
                side = barrier ? side : way(at, field(world, "collectedCards"));
                Entity button = world.getEntity("btn_" + side);
                touch(button, button.getX(), button.getY());
                if (barrier) assertEquals(at, field(world, "currentNode")); // the barrier keeps the child where it was
                return false;
            }
            return world.isQuitRequested();
        });
        assertEquals(1, jumps[0]);
        assertEquals(5, ((List<?>) field(world, "collectedCards")).size());
        FinishRun.finished("book7");
    }
}
