package com.obmebex.gdx.asr;

import java.util.Locale;

/**
 * Text as the recogniser compares it: lower case, punctuation dropped, single spaces.
 */
public final class AsrText {

    private AsrText() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.toLowerCase(Locale.ROOT).replaceAll("[\\p{Punct}\\p{IsPunctuation}]", " ").trim().replaceAll("\\s+", " ");
    }
}
