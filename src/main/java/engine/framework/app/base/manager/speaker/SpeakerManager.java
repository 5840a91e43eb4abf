package engine.framework.app.base.manager.speaker;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.ai.chinese.manager.info.SpeakerInfo;

import app.vocab.cache.InfoData;

import java.util.HashMap;
import java.util.Map;

/**
 * How the speaker moves on each pane of each book ("book1_scene1" -> pane -> info), read once from
 * the data file (the app's own, or the downloaded copy in local storage; InfoData.file).
 */
public class SpeakerManager {

    public static final String SPEAKER_FILE = "aichinese/data/speakers.json";

    private static SpeakerManager instance;

    private final Map<String, Map<String, SpeakerInfo>> speakers = new HashMap<>();

    private SpeakerManager() {
        Json json = new Json();
        for (JsonValue book : new JsonReader().parse(InfoData.file(SPEAKER_FILE))) {
            Map<String, SpeakerInfo> panes = new HashMap<>();
            for (JsonValue pane : book) {
                panes.put(pane.name, json.readValue(SpeakerInfo.class, pane));
            }
            speakers.put(book.name, panes);
        }
    }

    public static SpeakerManager getInstance() {
        if (instance == null)
            instance = new SpeakerManager();
        return instance;
    }

    /**
     * The speaker info of the pane in the book; null when the data names none.
     */
    public SpeakerInfo findSpeaker(String pane, String book) {
        Map<String, SpeakerInfo> panes = speakers.get(book);
        return panes == null ? null : panes.get(pane);
    }
}
