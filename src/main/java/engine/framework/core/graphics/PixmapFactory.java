package engine.framework.core.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;

/**
 * makes pixmaps: blank ones, and copies of textures and regions
 */
public class PixmapFactory {

    /**
     * a blank pixmap the size of the entity to draw into, or null while the entity has no size
     */
    public static Pixmap create(Entity entity) {
        int width = (int) Math.ceil(entity.getWidth());
        int height = (int) Math.ceil(entity.getHeight());
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new Pixmap(width, height, Pixmap.Format.RGBA8888);
    }

    public Pixmap create(int width, int height, Pixmap.Format format) {
        return new Pixmap(width, height, format);
    }

    /**
     * a copy of the texture's pixels
     */
    public Pixmap fromTexture(Texture texture) {
        TextureData data = texture.getTextureData();
        if (!data.isPrepared()) {
            data.prepare();
        }
        Pixmap source = data.consumePixmap();
        Pixmap copy = new Pixmap(source.getWidth(), source.getHeight(), source.getFormat());
        copy.drawPixmap(source, 0, 0);
        if (data.disposePixmap()) {
            source.dispose();
        }
        return copy;
    }

    /**
     * a copy of the region's pixels
     */
    public Pixmap fromRegion(TextureRegion region) {
        Pixmap whole = fromTexture(region.getTexture());
        Pixmap copy = new Pixmap(region.getRegionWidth(), region.getRegionHeight(), whole.getFormat());
        copy.drawPixmap(whole, 0, 0, region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
        whole.dispose();
        return copy;
    }
}
