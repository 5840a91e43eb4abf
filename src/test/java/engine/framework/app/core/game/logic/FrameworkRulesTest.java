/*
 * JUnit tests of the rules the game framework's scripts depend on. ActionSequence and ActionGroup
 * are attached to a JadeWorld and advanced by calling update with time steps, and the actions
 * write into a shared log that each test compares against the expected order. Other tests run
 * EntityQuery with several filters, PatternMatcher and NameBuilder on name strings, and VoiceKeys
 * resolution under the Chinese locale.
 */
package engine.framework.app.core.game.logic;

import app.action.group.ActionGroup;
import app.action.group.DelayAction;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import ext.kit.engine.locale.LocaleManager;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The rules the game scripts rest on: sequences, groups, entity queries and name patterns.
 */
public class FrameworkRulesTest {

    /**
     * The order in which actions ran; JUnit makes a new test instance per test, so each test
     * starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /** the world the actions run in: a game's world is its action context */
    private GameWorld world() {
        // An anonymous JadeGame whose name and package name are both "test", enough for JadeWorld
        // to be built around it.
        JadeGame game = new JadeGame() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public String getPackageName() {
                return "test";
            }
        };
        return new JadeWorld(game);
    }

    /**
     * A sequence that waits the given seconds and then logs the name, so the name appears only
     * once that much update time has passed after it is attached.
     */
    private ActionSequence steps(float wait, String name) {
        ActionSequence s = new ActionSequence();
        s.add(new DelayAction(wait));
        s.add(() -> log.add(name));
        return s;
    }

    @Test
    public void sequenceRunsInOrderAndCallsBackAtItsEnd() {
        GameWorld world = world();
        ActionSequence sequence = new ActionSequence();
        // "a" runs as soon as the sequence is attached; it is the delay that holds back "b" and
        // the callback.
        sequence.add(() -> log.add("a"));
        sequence.add(new DelayAction(0.5f));
        sequence.add(() -> log.add("b"));
        sequence.addCallback(() -> log.add("end"));

        world.attach(sequence);
        assertEquals(Arrays.asList("a"), log);
        // 0.3 s is less than the 0.5 s delay, so nothing new runs; the next 0.3 s brings the total
        // to 0.6 s, so "b" runs and then the end callback.
        world.update(0.3f);
        assertEquals(Arrays.asList("a"), log);
        world.update(0.3f);
        assertEquals(Arrays.asList("a", "b", "end"), log);
    }

    @Test
    public void sequenceStartedAgainRunsAndWaitsAgain() {
        GameWorld world = world();
        ActionSequence sequence = steps(0.5f, "b");
        world.attach(sequence);
        // 0.6 s passes the 0.5 s delay, so the first "b" is logged and the sequence has ended.
        world.update(0.6f);
        // Attaching the finished sequence again starts its delay over: 0.3 s is not enough, and
        // only the following 0.3 s (0.6 s in all) logs the second "b".
        world.attach(sequence);
        world.update(0.3f);
        assertEquals(Arrays.asList("b"), log);
        world.update(0.3f);
        assertEquals(Arrays.asList("b", "b"), log);
    }

    @Test
    public void groupRunsItsMembersTogether() {
        GameWorld world = world();
        ActionGroup group = new ActionGroup(steps(1f, "slow"), steps(0.5f, "fast"));
        group.addCallback(() -> log.add("end"));

        world.attach(group);
        // 0.6 s in, only the 0.5 s wait is over, so only "fast" has been logged and the group's
        // callback has not run.
        world.update(0.6f);
        assertEquals(Arrays.asList("fast"), log);
        world.update(0.6f);
        // 1.2 s in all: the waits of 1 s and 0.5 s ran side by side
        assertEquals(Arrays.asList("fast", "slow", "end"), log);
    }

    private Entity entity(String name) {
        Entity e = new Entity();
        e.setName(name);
        return e;
    }

    @Test
    public void queryReturnsTheEntitiesPassingAllItsFilters() {
        // NameFilter("groove") keeps groove_1, groove_22 and groove_3 and drops site_1; the second
        // filter then drops groove_3.
        List<Entity> entities = Arrays.asList(entity("groove_1"), entity("site_1"), entity("groove_22"), entity("groove_3"));
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return !e.getName().endsWith("3");
            }
        });

        List<Entity> found = query.apply(entities);
        // Only entities that pass every filter are kept, and they stay in their input order.
        assertEquals(Arrays.asList(entities.get(0), entities.get(2)), found);
    }

    @Test
    public void namePatternMatchesItsNamesAndNoOthers() {
        List<String> keys = Arrays.asList("word_1", "word_text", "object_1_pos", "word_12", "words");
        // Of the five keys, only word_1 and word_12 are "word_" followed by digits; word_text and
        // words are not, and they come back in input order.
        assertEquals(Arrays.asList("word_1", "word_12"), PatternMatcher.match(keys, "word_[0-9]+"));
        // Only "object_1_pos" contains "pos", so the count is 1.
        assertEquals(1, PatternMatcher.count(keys, "pos"));
        // The name and the index are joined with an underscore.
        assertEquals("create_select_0", NameBuilder.build("create_select", 0));
    }

    @Test
    public void voiceKeysNameTheFilesOfTheContentLanguage() {
        // The locale is set before any resolve call, because the voice_zh folder is expected for
        // Chinese content.
        LocaleManager.setLocale(Locale.CHINESE);
        assertEquals("aichinese/voice_zh/word/w.mp3", VoiceKeys.resolve("voice_zh:w"));
        assertEquals("aichinese/voice_zh/explanation/b2_wrong.mp3", VoiceKeys.resolve("voice_explanation:b2_wrong"));
        // "sound" keys resolve to the sound folder; a plain path such as "a/b.mp3" is returned
        // unchanged.
        assertEquals("aichinese/sound/bgm_ui.mp3", VoiceKeys.resolve("sound:bgm_ui"));
        assertEquals("a/b.mp3", VoiceKeys.resolve("a/b.mp3"));
    }
}
