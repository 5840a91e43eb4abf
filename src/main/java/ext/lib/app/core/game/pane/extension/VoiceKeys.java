package ext.lib.app.core.game.pane.extension;

import ext.kit.engine.locale.LocaleManager;

/**
 * Voice keys "category:name" and the asset files they name. "voice_zh:w" is the word w read in that
 * language (aichinese/voice_zh/word/w.mp3); another "voice_x:n" is a voice of kind x in the current
 * content language (aichinese/voice_zh/x/n.mp3 in Chinese); any other "dir:n" is aichinese/dir/n.mp3.
 * A name without ":" is already a file name and stays as it is.
 */
public final class VoiceKeys {

    private static final String ROOT = "aichinese/";

    private VoiceKeys() {
    }

    public static String resolve(String key) {
        int colon = key.indexOf(':');
        if (colon < 0) {
            return key;
        }
        String category = key.substring(0, colon);
        String dir;
        if (category.matches("voice_[a-z]{2}")) {
            dir = category + "/word";
        } else if (category.startsWith("voice_")) {
            dir = "voice_" + LocaleManager.getLocale().getLanguage() + "/" + category.substring("voice_".length());
        } else {
            dir = category;
        }
        return ROOT + dir + "/" + key.substring(colon + 1) + ".mp3";
    }
}
