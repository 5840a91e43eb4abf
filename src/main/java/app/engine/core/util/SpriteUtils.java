/*
 * Wraps a texture region in a new Sprite, so each call gives a separate sprite over that region.
 */
package app.engine.core.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * sprites from texture regions
 */
public final class SpriteUtils {

    private SpriteUtils() {
    }

    public static Sprite toSprite(TextureRegion region) {
        return new Sprite(region);
    }
}
