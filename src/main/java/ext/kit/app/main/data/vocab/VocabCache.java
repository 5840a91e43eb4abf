package ext.kit.app.main.data.vocab;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.manager.info.BookInfo;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import shared.kit.app.core.data.book.BookList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the content ships: the voice names of a voice category (the files of its folder, in name
 * order) and the books.
 */
public final class VocabCache {

    private VocabCache() {
    }

    /** the names n for which "category:n" names a shipped voice, sorted */
    public static List<String> getKeys(String category) {
        String path = VoiceKeys.resolve(category + ":");
        List<String> keys = new ArrayList<>();
        for (FileHandle file : Gdx.files.internal(path.substring(0, path.lastIndexOf('/'))).list(".mp3")) {
            keys.add(file.nameWithoutExtension());
        }
        Collections.sort(keys);
        return keys;
    }

    public static BookInfo[] getAllBooks() {
        return BookList.getBooks();
    }

    public static BookInfo getBookInfo(int index) {
        return getAllBooks()[index];
    }
}
