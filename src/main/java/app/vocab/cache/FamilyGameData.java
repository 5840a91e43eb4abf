package app.vocab.cache;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.ai.chinese.manager.info.FamilyGameInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲子游戏模板表: for each book ("book1" ...) the family game it plays and the words it plays
 * with, read once from its data file (InfoData.file).
 */
public class FamilyGameData {

    public static final String FAMILY_GAME_FILE = "aichinese/data/family_games.json";

    public static final Map<String, FamilyGameInfo> familyGames = read();

    private static Map<String, FamilyGameInfo> read() {
        Map<String, FamilyGameInfo> games = new HashMap<>();
        for (JsonValue entry : new JsonReader().parse(InfoData.file(FAMILY_GAME_FILE))) {
            games.put(entry.getString("book"), new FamilyGameInfo(entry.getString("type"), entry.get("arguments").asStringArray()));
        }
        return games;
    }
}
