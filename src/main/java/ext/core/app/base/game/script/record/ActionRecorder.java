package ext.core.app.base.game.script.record;

import com.badlogic.gdx.Gdx;
import ext.core.app.base.flags.debug.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * While DebugFlags.recording is on, keeps the ids of the script actions a pane world creates, in
 * order, and writes them to the log when flushed.
 */
public class ActionRecorder {

    private static final String TAG = "ActionRecorder";

    private static ActionRecorder instance;

    private final List<String> ids = new ArrayList<>();

    public static ActionRecorder getInstance() {
        if (instance == null) {
            instance = new ActionRecorder();
        }
        return instance;
    }

    public void record(String id) {
        if (DebugFlags.recording) {
            ids.add(id);
        }
    }

    public void flush() {
        if (Gdx.app != null) {
            for (String id : ids) {
                Gdx.app.log(TAG, id);
            }
        }
        ids.clear();
    }
}
