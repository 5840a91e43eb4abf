package app.vocab.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C4/C9: a book's words, their voices and voice lengths come from the vocabulary data in local storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewWordsTest {

    @Test
    public void aBookListsItsOwnWords() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, true);
        // the app's assets are copied into local storage before the games read them
        Gdx.files.internal(InfoData.VOCABULARY_FILE).copyTo(Gdx.files.local(InfoData.VOCABULARY_FILE));

        WordRepository words = WordRepository.getInstance();
        assertEquals(Arrays.asList("da", "xiao"), words.getWords("book1"));
        assertEquals(Arrays.asList("baba", "mama"), words.getVoices("book2"));
        assertEquals(1.2f, words.getDuration("mama"), 0);
        assertEquals(0f, words.getDuration("unknown"), 0);
        assertEquals("大", VocabularyCache.getInstance().findByWord("da").getText());
    }
}
