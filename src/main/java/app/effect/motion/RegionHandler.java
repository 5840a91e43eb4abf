/*
 * Swaps a sprite entity's texture region while it is pressed and sets a region back on release.
 * The first press binds the target to the touched entity when none was set. If no up region was
 * given, that press also remembers the sprite's current one so release can restore it.
 */
package app.effect.motion;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * 改变图片样式
 */
public class RegionHandler extends BaseTouchHandler<SpriteEntity> {

    private SpriteEntity target;

    private TextureRegion downRegion;

    private TextureRegion upRegion;

    public RegionHandler(TextureRegion downRegion, TextureRegion upRegion) {
        super();

        this.downRegion = downRegion;
        this.upRegion = upRegion;
    }

    /**
     * Before any press with no explicit target, target is still null and a release changes
     * nothing.
     */
    @Override
    public void onUp(SpriteEntity entity, float x, float y) {

        if (target != null) {
            target.setRegion(upRegion);
        }
    }

    public RegionHandler setTarget(SpriteEntity target) {

        this.target = target;
        return this;
    }

    @Override
    public void onDown(SpriteEntity entity, float x, float y) {

        if (target == null) {
            target = entity;
        }

        // Captured only once, so later presses keep restoring the region seen at the first press.
        if (upRegion == null && target != null) {
            upRegion = target.getSprite();
        }

        if (this.downRegion != null && target != null) {
            target.setRegion(this.downRegion);
        }
    }

    public RegionHandler(TextureRegion downRegion) {

        this.downRegion = downRegion;
    }
}
