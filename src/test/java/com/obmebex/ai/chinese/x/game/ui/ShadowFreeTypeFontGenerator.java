package com.obmebex.ai.chinese.x.game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Renderer stand-in for texts typed at run time: the app's preset character set is hidden (blank) in this build, so a
 * text still empty would get a font of no glyphs; every font also gets libGDX's missing glyph (char 0), as its default
 * character set has. Nothing else changes.
 */
@Implements(FreeTypeFontGenerator.class)
public class ShadowFreeTypeFontGenerator {
    @RealObject
    private FreeTypeFontGenerator real;

    @Implementation
    public BitmapFont generateFont(FreeTypeFontParameter parameter, FreeTypeBitmapFontData data) {
        if (parameter.characters.indexOf('\0') < 0) parameter.characters = '\0' + parameter.characters;
        return reflector(Generator.class, real).generateFont(parameter, data);
    }

    @ForType(FreeTypeFontGenerator.class)
    interface Generator {
        @Direct
        BitmapFont generateFont(FreeTypeFontParameter parameter, FreeTypeBitmapFontData data);
    }
}
