/*
 * Builds a texture from a pixmap through an overridable instance method, passing the mipmap flag
 * straight through.
 */
package engine.framework.core.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * makes textures from pixmaps
 */
public class TextureFactory {

    public Texture create(Pixmap pixmap, boolean mipmap) {
        return new Texture(pixmap, mipmap);
    }
}
