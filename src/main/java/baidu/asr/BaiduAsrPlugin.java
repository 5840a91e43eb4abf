/*
 * Implements the game's speech recognition plugin on Android using the Baidu speech SDK event
 * manager. init creates the event manager and the recording directory, and setPhrases must supply
 * a phrase array before startListening will run. startListening registers a new BaiduAsrListener,
 * sends asr.start with JSON parameters and marks the session active; that listener later writes
 * state, volume and the flag back into this object and delivers results through
 * toRecognitionResult. Stop, cancel, pause and resume send further commands to the same event
 * manager, and loading the keyword grammar makes later starts add decoder 2.
 */
package baidu.asr;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.files.FileHandle;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.AsrWord;
import app.config.GameConfig;
import com.obmebex.gdx.log.ExceptionHandler;

import app.download2.AsrCallbacks;
import app.game.core.platform.base.AbstractAsrPlugin;
import app.file2.FileHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAsrPlugin extends AbstractAsrPlugin {
    final static String TAG = "AndroidBaiduAsrPlugin";

    public static final int DEFAULT_PID = 1737;
    public static final int PID_1536 = 1536;
    public static final int PID_1537 = 1537;
    public static final int PID_1936 = 1936;
    public static final boolean DEBUG = false;

    /**
     * The phrase array from setPhrases, lower-cased in place; startListening refuses to start
     * while it is null.
     */
    private String[] phrases;
    /**
     * Absolute path of the PCM file for the latest session, named with a random UUID inside the
     * recording directory; it keeps its previous value when audio capture is disabled.
     */
    private String outputFile;

    /**
     * Created in init. stopListening, cancelListening and startListening return early while it is
     * null.
     */
    EventManager eventManager;
    /**
     * The current session's BaiduAsrListener; it is replaced on each start and cleared by its own
     * onEnd.
     */
    EventListener listener;

    /**
     * JSON of the last asr.start, reused by resumeListening so a resumed session keeps the same
     * pid, decoder and output file.
     */
    private String lastParams;

    /** 是否在初始化中 */
    private boolean initializing;

    /** 是否完成初始化 */
    private boolean initialized;

    /**
     * Set by loadKeywordGrammar and cleared by unloadKeywordGrammar; while it is set,
     * startListening adds decoder 2.
     */
    private boolean keywordsLoaded;

    /**
     * Audio capture to a file is on by default; setAcceptAudioData(false) leaves the
     * accept-audio-data and outfile parameters out of the next start.
     */
    private boolean acceptAudioData = true;

    /**
     * Latest microphone level, capped at 1.0, written by the listener's onVolume.
     */
    float volume;

    /**
     * Returns a map with one entry, slot-data, a JSON object holding two fixed slot lists (name
     * and appname) that is sent with the keyword grammar. If building the JSON throws, the map
     * comes back empty.
     */
    private Map<String, Object> buildSlotData() {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject slotData = new JSONObject();
            slotData.put("name", new JSONArray().put("小明").put("小红"));
            slotData.put("appname", new JSONArray().put("微信").put("短信"));

            params.put("slot-data", slotData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public BaiduAsrPlugin() {

    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void dispose() {
        // Deletes the whole recording directory, including every PCM file written by earlier
        // sessions; init creates it again when it cannot be read.
        Gdx.files.absolute(getRecordingDirectory()).deleteDirectory();
    }

    @Override
    public boolean isListening() {
        return flag;
    }

    @Override
    public String getRecordingPath() {
        return outputFile;
    }

    @Override
    public void stopListening() {
        if (eventManager == null) {
            Log.e(TAG, "Unable to cancel listen because recognizer is not set");
            return;
        }

        if (!flag) {
            Log.e(TAG, "Unable to cancel listening because recognizer is not started");
            return;
        }

        // Only sends the stop command. The flag stays set until the listener's onEnd clears it, so
        // isListening remains true until the session ends.
        eventManager.send("asr.stop", null, null, 0, 0); // 提前结束录音
    }

    // ========================================= pause / resume
    private boolean paused;

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resumeListening() {
        if (paused) {
            // Restarts with the stored parameters. paused is cleared only after send returns, so a
            // throwing send leaves the plugin paused.
            eventManager.send("asr.start", lastParams, null, 0, 0);
            paused = false;
        }
    }

    /**
     * Returned by getStatusCode: 0 before the first start, then 2 once asr.start has been sent, 3
     * at end of speech and 1 when the session ends.
     */
    int state = 0;

    @Override
    public int getStatusCode() {
        return state;
    }

    @Override
    public void cancelListening() {
        if (eventManager == null) {
            Log.e(TAG, "Unable to cancel listen because recognizer is not set");
            return;
        } else if (!flag) {
            Log.e(TAG, "Unable to cancel listening because recognizer is not started");
            return;
        }
        // Unlike stopListening, this clears flag immediately.
        eventManager.send("asr.cancel", null, null, 0, 0);
        flag = false;
    }

    @Override
    public void pauseListening() {
        if (!paused) {
            // Sends the same stop command as stopListening; paused only records that
            // resumeListening may restart with lastParams.
            eventManager.send("asr.stop", null, null, 0, 0);
            paused = true;
        }
    }

    public synchronized String[] getPhrases() {
        return phrases;
    }

    public void loadKeywordGrammar() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("decoder", 2);
        // The grammar asset is copied from internal storage to a local file on every call because
        // the engine is given an absolute file path, and an asset packed inside the Android
        // package has no such path.
        FileHandle bsgHandle = Gdx.files.local("asr/baidu/baidu_speech_grammar.bsg");
        Gdx.files.internal("asr/baidu/baidu_speech_grammar.bsg").copyTo(bsgHandle);
        String bsgFile = bsgHandle.file().getAbsolutePath();
        params.put("grammar", bsgFile);
        params.putAll(buildSlotData());
        String json = new JSONObject(params).toString();
        eventManager.send("asr.kws.load", json, null, 0, 0);
        // Must follow init because it uses eventManager; from now on startListening sends decoder
        // 2.
        keywordsLoaded = true;
    }

    public void unloadKeywordGrammar() {
        eventManager.send("asr.kws.unload", null, null, 0, 0);
        keywordsLoaded = false;
    }

    /**
     * 已经初始化
     */
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 已经在初始化中
     */
    public boolean isInitializing() {
        return initializing;
    }

    /**
     * Builds a sentence from the first hypothesis only. It splits on single spaces, maps kach to
     * cat, rejoins the words with spaces and gives every word, and the whole phrase, confidence
     * 1.0. For example, {"the kach sat", ...} gives the phrase "the cat sat" with the words the,
     * cat and sat; null or an empty array gives AsrSentence.EMPTY.
     */
    AsrSentence toRecognitionResult(String[] result) {
        if (result != null && result.length > 0) {
            String[] words = result[0].split(" ");
            // map the recognized 'kach' to 'cat'
            for (int i = 0; i < words.length; i++) {
                if (words[i].equals("kach")) {
                    words[i] = "cat";
                }
            }
            StringBuilder fullPhrase = new StringBuilder();
            for (int i = 0; i < words.length; i++) {
                if (i != 0) {
                    fullPhrase.append(" ");
                }
                fullPhrase.append(words[i]);
            }
            AsrWord[] asrWords = new AsrWord[words.length];
            for (int i = 0; i < asrWords.length; i++) {
                asrWords[i] = new AsrWord(words[i], 1.0f);
            }
            return new AsrSentence(new AsrWord(fullPhrase.toString(), 1.0f), asrWords);
        } else {
            return AsrSentence.EMPTY;
        }
    }

    /**
     * Runs synchronously, so initializing is true only for the length of one call. A call after a
     * successful init reports success again, and a call made while one is still running fails.
     * Otherwise it creates the event manager from the libGDX Android activity and makes sure the
     * recording directory exists. The callback may be null.
     */
    @Override
    public void init(final AsrCallbacks.InitCallback callback) {
        // 成功返回
        if (isInitialized()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // 重复初始化
        if (isInitializing()) {
            if (callback != null) {
                callback.onError(new AsrException("Failed to init asr because it is already initiating"));
            }
            return;
        }
        // 开始初始化
        initializing = true;
        // Requires the Android libGDX backend, whose application context is cast to an Activity.
        Activity activity = (Activity) ((AndroidApplicationBase) Gdx.app).getContext();
        eventManager = EventManagerFactory.create(activity, "asr");
        if (eventManager == null) {
            initializing = false;
            initialized = false;
            if (callback != null) {
                callback.onError(new AsrException("Unable to create recognizer"));
            }
            return;
        } else {
            FileHandle recordDir = Gdx.files.absolute(getRecordingDirectory());
            // Creates the directory when it cannot be read, so the outfile paths built by
            // startListening have a parent directory.
            if (!FileHelper.isReadable(recordDir)) {
                recordDir.mkdirs();
            }
        }
        initializing = false;
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void setPhrases(final String[] phrases, final AsrCallbacks.PhrasesCallback callback) {

        if (GameConfig.DEBUG) {
            Gdx.app.log(TAG, "prepare listening");
        }

        // Lower-cases the caller's array in place and keeps null entries; a null array throws
        // here, before phrases is stored.
        for (int i = 0; i < phrases.length; i++) {
            phrases[i] = phrases[i] != null ? phrases[i].toLowerCase() : null;
        }

        this.phrases = phrases;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void startListening(final AsrCallbacks.ListeningCallback callback) {

        // These two checks only report the problem; the checks below are what actually stop the
        // start.
        if (!isInitialized()) {
            ExceptionHandler.reportError(new AsrException("asr is not initiated"));
        }
        if (this.phrases == null) {
            ExceptionHandler.reportError(new AsrException("asr phrases is null"));
        }
        if (GameConfig.DEBUG) {
            Gdx.app.log(TAG, "start listening");
        }
        // 开始识别
        if (eventManager == null) {
            Gdx.app.error(TAG, "Unable to start listening because recognizer is not set");
            return;
        }
        if (phrases == null) {
            Gdx.app.error(TAG, "Unable to start listening because phrases are not set");
            return;
        }
        if (flag) {
            Gdx.app.error(TAG, "Unable to start listening because another listening is already ongoing");
            return;
        }

        // Each session gets its own listener, so lastFinalResults from an earlier session cannot
        // reach this callback.
        if (listener != null) {
            eventManager.unregisterListener(listener);
            listener = null;
        }
        listener = new BaiduAsrListener(this, callback);
        // 为事件管理器注册事件监听器
        eventManager.registerListener(listener);

        // set asr params
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pid", DEFAULT_PID);
        // Asks the engine for volume events, which the listener turns into the volume field.
        params.put("accept-audio-volume", true);
        if (keywordsLoaded) {
            params.put("decoder", 2);
        }

        if (acceptAudioData) {
            // A random UUID gives each session its own file, of the form <recording
            // directory>/<uuid>.pcm.
            outputFile = getRecordingDirectory() + "/" + UUID.randomUUID() + ".pcm";
            params.put("accept-audio-data", true);
            params.put("outfile", outputFile);
        }

        // Stored before sending so that resumeListening can repeat exactly this start.
        String json = lastParams = new JSONObject(params).toString();
        try {
            eventManager.send("asr.start", json, null, 0, 0);
            // The session is marked active, with state 2, only if send returns normally.
            flag = true;
            paused = false;
            state = 2; // listening
        } catch (Throwable e) {
            // On a failed send, the listener's onEnd runs directly: it unregisters the listener,
            // clears the flag and posts the final result to the callback.
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "ASR failed to start");
            }
            ((BaiduEventAdapter) listener).onEnd((BaiduRecognitionResult) (null));
        }
    }

    public void setAcceptAudioData(boolean enable) {
        this.acceptAudioData = enable;
    }

    float scaleVolume(float volume) {
        // Divides engine volume by 100, multiplies by 1.5 and caps the result at 1.0. For example,
        // 40 gives 0.6 and 80 gives 1.2, which is capped to 1.0, so any input of about 67 or more
        // reads as full volume.
        float scaledVolume = volume / 100.0f * 1.5f;
        if (scaledVolume > 1.0f) {
            scaledVolume = 1.0f;
        }
        return scaledVolume;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getRecordingDirectory() {
        // A fixed absolute external-storage path; init creates it, dispose deletes it and each
        // session writes its PCM file here.
        return "/storage/emulated/0/baidu-asr-recordings";
    }

}
