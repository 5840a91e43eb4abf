package com.obmebex.gdx.text;

/**
 * A label drawn in a font that a FontProvider looks up by the font's name (its asset path).
 */
public interface TextLabel {
    String getFontName();
}
