package ext.shared.app.base.game.data.record;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.data.info.UserActionInfo;
import com.obmebex.ai.chinese.gdx.data.info.UserEventInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Records a pane's play (its random seed and the touches made while recording) so the pane can be
 * started again with the same seed and replayed. A record is kept once flushed, under the game,
 * the pane's game name and its arguments.
 */
public class UserActionManager {

    private static UserActionManager instance;

    private final Map<String, UserActionInfo> records = new HashMap<>();

    private String currentKey;

    private UserActionInfo current;

    private boolean recording;

    public static UserActionManager getInstance() {
        if (instance == null) {
            instance = new UserActionManager();
        }
        return instance;
    }

    private static String key(String gameId, String gameName, String[] arguments) {
        return gameId + "/" + gameName + "/" + Arrays.toString(arguments);
    }

    public void startRecord(String gameId, String gameName, String[] arguments, long seed, Vector2 resolution) {
        currentKey = key(gameId, gameName, arguments);
        current = new UserActionInfo();
        current.setSeed(seed);
    }

    public void startRecording() {
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public void addEvent(int type, float x, float y) {
        if (current != null && (recording || type == 1)) {
            current.getEvents().add(new UserEventInfo(type, x, y, System.currentTimeMillis()));
        }
    }

    /** Keeps the record being made. */
    public void flush() {
        if (current != null) {
            records.put(currentKey, current);
        }
    }

    /** Drops the record being made. */
    public void clear() {
        current = null;
        currentKey = null;
        recording = false;
    }

    /** The kept record of the pane, or null. */
    public UserActionInfo findAction(String gameId, String gameName, String[] arguments) {
        return records.get(key(gameId, gameName, arguments));
    }

    public UserActionInfo loadActionInfo(String gameId, String gameName, String[] arguments) {
        return findAction(gameId, gameName, arguments);
    }
}
