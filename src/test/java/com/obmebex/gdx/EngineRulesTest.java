package com.obmebex.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.condition.AndCondition;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.event.object.ResultEvent;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EngineRulesTest {

    /** A launch with a given seed replays the same choices; a cycle hands out every item once per pass. */
    @Test
    public void seededChoicesReplayAndCyclesCoverEveryItem() {
        String[] words = {"a", "b", "c", "d"};
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        for (List<String> run : List.of(first, second)) {
            RandomUtil.setSeed(42);
            CyclicList<String> cycle = RandomUtil.cycleOf(words.clone());
            for (int i = 0; i < 8; i++) {
                run.add(cycle.next());
            }
            run.add(RandomUtil.pick(words));
        }
        assertEquals(first, second);
        assertEquals(4, new HashSet<>(first.subList(0, 4)).size());
        assertEquals(4, new HashSet<>(first.subList(4, 8)).size());
        int roll = RandomUtil.randomInt(1, 3, true);
        assertTrue(roll >= 1 && roll <= 3);
    }

    /** AND stops at the first false; OR asks the right side only when the left is false. */
    @Test
    public void conditionsShortCircuitAndCombine() {
        AtomicInteger asked = new AtomicInteger();
        Condition counted = () -> asked.incrementAndGet() > 0;
        Condition no = () -> false;
        Condition yes = () -> true;
        assertFalse(new AndCondition(no, counted).value());
        assertTrue(yes.or(counted).value());
        assertEquals(0, asked.get());
        assertTrue(no.or(counted).value());
        assertEquals(1, asked.get());
        assertTrue(new AndCondition().value());
        assertTrue(no.negate().and(yes).isTrue());
    }

    /** A failed result carries the error code of an app error, and 0 for any other throwable. */
    @Test
    public void resultEventsTellSuccessFromFailure() {
        ResultEvent<String> failed = new ResultEvent<>(7, "no network");
        assertFalse(failed.isOk());
        assertEquals(7, failed.getCode2());
        assertEquals("no network", failed.getMessage());
        assertEquals(0, new ResultEvent<String>(new IllegalStateException()).getCode2());
        assertTrue(new ResultEvent<>((String) null).isOk());
    }
}
