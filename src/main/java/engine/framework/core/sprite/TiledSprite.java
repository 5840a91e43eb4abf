package engine.framework.core.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite whose image is repeated across its bounds and can be scrolled (ScrollingEntity).
 * Per axis, tile mode 0 repeats the image at its own size, 1 stretches one copy over the bounds,
 * 2 draws one copy at its own size.
 */
public class TiledSprite extends Sprite {

    public static final int TILE = 0, STRETCH = 1, ONCE = 2;

    private int tileModeX = TILE, tileModeY = TILE;

    /** Scroll offset, in pixels of the image. */
    private float scrollX, scrollY;

    public TiledSprite(TextureRegion region) {
        super(region);
        region.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }

    public void setTileMode(int modeX, int modeY) {
        this.tileModeX = modeX;
        this.tileModeY = modeY;
    }

    public void scroll(float dx, float dy) {
        scrollX += dx;
        scrollY += dy;
    }

    @Override
    public void draw(Batch batch) {
        Texture texture = getTexture();
        float regionWidth = getRegionWidth(), regionHeight = getRegionHeight();
        float width = tileModeX == ONCE ? regionWidth : getWidth();
        float height = tileModeY == ONCE ? regionHeight : getHeight();
        // One copy of the region spans its own size when tiled, else the whole bounds.
        float copyWidth = tileModeX == TILE ? regionWidth : width;
        float copyHeight = tileModeY == TILE ? regionHeight : height;
        float du = getU2() - getU(), dv = getV2() - getV();
        batch.setColor(getColor());
        // Drawn copy by copy, each part within the region, as the texture may hold other images (an
        // atlas). The scroll offset has passed fx, fy of the first copy at the left and top edges.
        float startX = fraction(-scrollX / regionWidth), fy = fraction(-scrollY / regionHeight);
        for (float top = 0; top < height; fy = 0) {
            float h = Math.min((1 - fy) * copyHeight, height - top);
            float v = getV() + fy * dv, v2 = v + h / copyHeight * dv;
            for (float left = 0, fx = startX; left < width; fx = 0) {
                float w = Math.min((1 - fx) * copyWidth, width - left);
                float u = getU() + fx * du;
                batch.draw(texture, getX() + left, getY() + height - top - h, w, h, u, v2, u + w / copyWidth * du, v);
                left += w;
            }
            top += h;
        }
    }

    private static float fraction(float value) {
        return value - (float) Math.floor(value);
    }
}
