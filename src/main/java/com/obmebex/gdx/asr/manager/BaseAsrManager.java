package com.obmebex.gdx.asr.manager;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.tuning.AsrConfig;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps GameContext.asr so calls made before the engine is initiated give neutral results:
 * setConfig is ignored, volume is 0 and isReady is false.
 */
public class BaseAsrManager {

    public static final int MODE_NONE = 0;

    public void setConfig(AsrConfig config) {
        if (GameContext.asr.isInitiated()) {
            GameContext.asr.setConfig(config);
        }
    }

    public float getVolume() {
        if (GameContext.asr.isInitiated()) {
            return GameContext.asr.getVolume();
        }
        return 0.0f;
    }

    public boolean isReady() {
        if (GameContext.asr.isInitiated()) {
            return GameContext.asr.isReady();
        }
        return false;
    }

    /**
     * Without the permission nothing happens and the callback is never called. If the engine is
     * not initiated, it is initialized and recognition runs again on success. An init failure goes
     * to callback.onError.
     */
    public void recognize(final String[] words, final AsrCallbacks.PhrasesCallback callback) {
        // Check permission
        if (!GameContext.permissions.isGranted(new int[]{1001})){
            return;
        }

        if (!GameContext.asr.isInitiated()) {
            GameContext.asr.init(new AsrCallbacks.InitCallback() {
                @Override
                public void onSuccess() {
                    recognize(words, callback);
                }

                @Override
                public void onError(AsrException exception) {
                    callback.onError(exception);
                }
            });
            return;
        }

        // Collect words searchable
        Set<String> searchWords = new LinkedHashSet<String>();
        for (String word: words) {
            searchWords.add(word);
            searchWords.addAll(GameContext.asr.getVariants(word));
        }

        // Start recognition
        GameContext.asr.recognize(searchWords.toArray(new String[0]), callback);
    }

}
