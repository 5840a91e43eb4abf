/*
 * Checks that GameLauncher.createGame builds each book's family game from the vocabulary and
 * family-game tables, copied from src/main/assets into local storage first. Index 0 gives book1's
 * game with its template's own words. Index 37 gives the template of book (37 % 30) + 1 = 8,
 * filled with four distinct words from earlier books, while book8's stored arguments stay
 * unchanged.
 */
package app.game.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config2.BundleManager;
import app.download2.GameContext;
import app.vocab.cache.FamilyGameData;
import app.vocab.cache.InfoData;
import app.vocab.cache.VocabularyCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.obmebex.ai.chinese.game.family.click.jump.FamilyClickJumpGame;
import com.obmebex.ai.chinese.game.family.find.match.FamilyFindMatchGame;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * C8: a book's family game comes from the template table by config; from book 31 on the template of
 * book (i % 30) + 1 plays with later words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyLaunchTest {

    @Test
    public void theTableNamesEachBooksGameAndItsWords() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        // Both tables are copied into local storage before any game is created.
        for (String file : new String[]{InfoData.VOCABULARY_FILE, FamilyGameData.FAMILY_GAME_FILE}) {
            Gdx.files.absolute(new java.io.File("src/main/assets", file).getAbsolutePath()).copyTo(Gdx.files.local(file));
        }
        // A default BundleManager is registered before the first createGame.
        GameContext.packages.register(new BundleManager());

        // Index 0 maps to (0 % 30) + 1 = 1, so book1 plays its own template.
        JadeGame book1 = GameLauncher.getInstance().createGame(0);
        assertTrue(book1 instanceof FamilyFindMatchGame);
        assertArrayEquals(new String[]{"da", "xiao", "baba", "mama"}, book1.getArguments());
        assertEquals("book1", book1.getProperty("book"));

        // book38 has no words of its own: its slots take four of the words of the books before it (1, 2 and 28)
        JadeGame book38 = GameLauncher.getInstance().createGame(37);
        assertTrue(book38 instanceof FamilyClickJumpGame);
        // Index 37 maps to 37 % 30 = 7, plus 1, giving book8, whose template is a
        // FamilyClickJumpGame.
        assertEquals("book8", book38.getProperty("book"));
        Set<String> earlier = new HashSet<>();
        for (String book : new String[]{"book1", "book2", "book28"}) {
            for (VocabularyInfo info : VocabularyCache.getInstance().getByBookName(book)) earlier.add(info.getWord());
        }
        List<String> words = Arrays.asList(book38.getArguments());
        // Four words with no duplicates.
        assertEquals(4, new HashSet<>(words).size());
        // Every word comes from book1, book2 or book28.
        assertTrue(earlier.containsAll(words));
        // the template keeps its own words
        assertArrayEquals(new String[]{"da", "xiao", "baba", "mama"}, FamilyGameData.familyGames.get("book8").arguments);
    }
}
