/*
 * Gates every call into GameContext.recordPlugin on whether the engine is initialized. recognize
 * is the one method that initializes on demand, then hands a deduplicated phrase list to the
 * plugin.
 */
package com.obmebex.gdx.asr.manager;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.tuning.AsrConfig;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps GameContext.recordPlugin so calls made before the engine is initiated give neutral results:
 * setConfig is ignored, volume is 0 and isReady is false.
 */
public class BaseAsrManager {

    public static final int MODE_NONE = 0;

    public void setConfig(AsrConfig config) {
        if (GameContext.recordPlugin.isInitialized()) {
            GameContext.recordPlugin.setConfig(config);
        }
    }

    public float getVolume() {
        if (GameContext.recordPlugin.isInitialized()) {
            return GameContext.recordPlugin.getVolume();
        }
        return 0.0f;
    }

    public boolean isReady() {
        if (GameContext.recordPlugin.isInitialized()) {
            return GameContext.recordPlugin.isReady();
        }
        return false;
    }

    /**
     * If the permission check with code 1001 fails, this returns without calling the callback. If
     * the engine is not initialized, it initializes first and calls itself again on success; an
     * init failure goes to callback.onError.
     */
    public void recognize(final String[] words, final AsrCallbacks.PhrasesCallback callback) {
        // Check permission
        if (!GameContext.contextPlugin.hasPermissions2(new int[]{1001})){
            return;
        }

        if (!GameContext.recordPlugin.isInitialized()) {
            GameContext.recordPlugin.init(new AsrCallbacks.InitCallback() {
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
        // Each word comes before its variants, and LinkedHashSet drops repeats while keeping
        // order. For example, words cat and hat, where cat has the variant kat, give cat, kat,
        // hat.
        for (String word: words) {
            searchWords.add(word);
            searchWords.addAll(GameContext.recordPlugin.getVariants(word));
        }

        // Start recognition
        GameContext.recordPlugin.setPhrases(searchWords.toArray(new String[0]), callback);
    }

}
