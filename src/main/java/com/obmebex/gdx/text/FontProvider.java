package com.obmebex.gdx.text;

/**
 * Gives a label the font it names, loaded when it is not yet (null when the label names none).
 */
public interface FontProvider {
    BitmapFontFactory loadFont(TextLabel label);
}
