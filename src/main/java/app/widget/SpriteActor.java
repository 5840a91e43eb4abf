/*
 * Adapts the library Sprite to Placeable, adding center, align-offset, per-axis scale and origin
 * helpers on top of the Sprite's own position, size, scale and origin. Each single-axis setter
 * reads the other axis's current value and passes both to the Sprite's two-argument setter, so
 * only one axis changes. Align codes become pixel offsets computed from the current width and
 * height.
 */
package app.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SpriteActor extends Sprite implements Placeable {

    public SpriteActor() {
        super();
    }

    public SpriteActor(TextureRegion region) {
        super(region);
    }

    public SpriteActor(Sprite sprite) {
        super(sprite);
    }

    /**
     * Mean of getScaleX() and getScaleY(); for example, 10 and 30 give 20.
     */
    public float getScale() {
        return this.getScaleX() / 2 + this.getScaleY() / 2;
    }

    public float getCenterY() {
        // Centers treat getX and getY as the lower-left corner: a sprite 100 high at y 20 has a
        // center y of 70.
        return this.getY() + this.getHeight() / 2;
    }

    public float getCenterX() {
        return this.getX() + this.getWidth() / 2;
    }

    public void setPosition(Vector2 position) {
        super.setPosition(position.x, position.y);
    }

    /**
     * Final, so subclasses cannot change that this runs setOriginX and then setOriginY.
     */
    @Override
    public final void setOrigin(float x, float y) {
        setOriginX(x);
        setOriginY(y);
    }

    public void setCenter(Vector2 position) {
        super.setCenter(position.x, position.y);
    }

    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x, y);
    }

    @Override
    public float getOffsetX(int align) {
        // Only the horizontal bits are tested, so a combined code such as TOP_LEFT works. LEFT
        // yields half the width, HCENTER zero and RIGHT the full width; HFILL and any other value
        // fall through to 0. With a width of 80, LEFT gives 40 and RIGHT gives 80.
        switch (Align.getHorizontal(align)) {
            case Align.LEFT:
                return this.getWidth() / 2;
            case Align.HCENTER:
                return 0f;
            case Align.RIGHT:
                return this.getWidth();
        }
        return 0f;
    }

    public float getOffsetY(int align) {
        // Same pattern on the vertical bits: TOP gives half the height, VCENTER 0 and BOTTOM the
        // full height; VFILL and others give 0.
        switch (Align.getVertical(align)) {
            case Align.TOP:
                return this.getHeight() / 2;
            case Align.VCENTER:
                return 0f;
            case Align.BOTTOM:
                return this.getHeight();
        }
        return 0f;
    }

    @Override
    public Vector2 getOffset(int anchorX, int anchorY) {
        // anchorX feeds only the horizontal lookup and anchorY only the vertical one, so each may
        // be a full align code.
        return new Vector2(getOffsetX(anchorX), getOffsetY(anchorY));
    }

    @Override
    public void setWidth(float width) {
        // Goes through setSize so the current height is kept.
        super.setSize(width, getHeight());
    }

    @Override
    public void setHeight(float height) {
        super.setSize(getWidth(), height);
    }

    public Vector2 getPosition() {
        return new Vector2(super.getX(), super.getY());
    }

    public float getAlpha() {
        return getColor().a;
    }

    public void setScaleX(float scaleX) {
        super.setScale(scaleX, getScaleY());
    }

    public void setScaleY(float scaleY) {
        super.setScale(getScaleX(), scaleY);
    }

    /**
     * Keeps getOriginX() unchanged while setting the origin y; setOriginX likewise keeps getOriginY().
     */
    @Override
    public void setOriginY(float y) {
        super.setOrigin(getOriginX(), y);
    }

    @Override
    public void setOriginX(float x) {
        super.setOrigin(x, getOriginY());
    }

    public Vector2 getDisplayPosition() {
        return new Vector2(getOriginX(), getOriginY());
    }

    public Vector2 getCenterPosition() {
        return new Vector2(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
    }

    /**
     * Same as setOrigin(x, y), as Placeable requires.
     */
    public final void setOrigin(Vector2 position) {
        setOrigin(position.x, position.y);
    }

}
