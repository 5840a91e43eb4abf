package app.engine.core.glyph;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * counts what a bitmap font holds
 */
public final class GlyphCounter {

    private GlyphCounter() {
    }

    /** the number of glyphs the font has */
    public static int countGlyphs(BitmapFont font) {
        int count = 0;
        for (BitmapFont.Glyph[] page : font.getData().glyphs) {
            if (page != null) {
                for (BitmapFont.Glyph glyph : page) {
                    if (glyph != null) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
