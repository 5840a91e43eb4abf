/*
 * Builds games from the per-book templates in FamilyGameData. A lazily created singleton also
 * exposes a games list, which starts empty. createGame copies the template for a book. For
 * second-star indices it overwrites the copy's word arguments with shuffled vocabulary, then loads
 * the game through JadeGameLoader.
 */
package app.game.launch;

import app.config2.AppConfig;
import app.vocab.cache.FamilyGameData;
import app.vocab.cache.VocabularyCache;
import com.obmebex.ai.chinese.manager.info.FamilyGameInfo;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.jade.JadeLaunchConfig;
import com.obmebex.gdx.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameLauncher {
    private static GameLauncher instance;

    public List<JadeGame> getGames() {
        return games;
    }

    private List<JadeGame> games;

    private GameLauncher() {
        games = new ArrayList<>();
    }

    public static GameLauncher getInstance() {
        if (instance == null) {
            instance = new GameLauncher();
        }
        return instance;
    }

    /**
     * index is zero-based. Indices 0–29 are star 1 with key "book" + (index + 1). From 30 up, star
     * is 2 and the book is index % 30: 45 gives 15, so the key is "book16". The vocabulary lookups
     * below use "book" + (index + 1), which is "book46" for this example.
     */
    public JadeGame createGame(int index) {
        int star = 1;
        int bookIndex = index;
        if (index >= 30) {
            bookIndex = index % 30;
            star = 2;
        }
        String key = "book" + ((bookIndex + 1));
        FamilyGameInfo firstGameInfo = FamilyGameData.familyGames.get(key);

        String[] args = firstGameInfo.arguments;
        // The template's arguments are copied so the star-2 word replacement never writes into the
        // shared FamilyGameInfo held by FamilyGameData.
        String[] newArgs = new String[args.length];
        System.arraycopy(args, 0, newArgs, 0, args.length);
        FamilyGameInfo gameInfo = new FamilyGameInfo(firstGameInfo.type, newArgs);
        HashMap<String, String> props = new HashMap<>();
        // props carries the template key ("book16" for index 45), not the name used for
        // vocabulary.
        props.put("book", key);
        if (star == 2) {
            List<VocabularyInfo> list = VocabularyCache.getInstance().getByBookName("book" + (index + 1));
            ListUtils.shuffle(list);
            int words = gameInfo.arguments.length;
            // With fewer book words than slots, the remaining slots take shuffled words from
            // earlier books. For example, 6 slots and 4 book words fill slots 4 and 5 from before.
            // If before is too short, get throws IndexOutOfBoundsException.
            if (words > list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    gameInfo.arguments[i] = list.get(i).getWord();
                }
                List<VocabularyInfo> before = VocabularyCache.getInstance().getBeforeBook("book" + (index + 1));
                ListUtils.shuffle(before);
                for (int i = list.size(); i < words; i++) {
                    gameInfo.arguments[i] = before.get(i - list.size()).getWord();
                }
            } else {
                for (int i = 0; i < words; i++) {
                    gameInfo.arguments[i] = list.get(i).getWord();
                }
            }
        }
        // Star-1 games reach this point with the template's arguments unchanged.
        JadeLaunchConfig paramInfo = new JadeLaunchConfig(AppConfig.APP_ID, gameInfo.type, gameInfo.arguments, props);
        return JadeGameLoader.createGameFromConfig(paramInfo);
    }


}
