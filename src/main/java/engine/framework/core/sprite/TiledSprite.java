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
        // Repeats across the bounds in texture units, one image per region size.
        float repeatsX = tileModeX == TILE ? width / regionWidth : 1;
        float repeatsY = tileModeY == TILE ? height / regionHeight : 1;
        float du = getU2() - getU(), dv = getV2() - getV();
        float u = getU() - scrollX / regionWidth * du;
        float v = getV() - scrollY / regionHeight * dv;
        batch.setColor(getColor());
        batch.draw(texture, getX(), getY(), width, height, u, v + repeatsY * dv, u + repeatsX * du, v);
    }
}
