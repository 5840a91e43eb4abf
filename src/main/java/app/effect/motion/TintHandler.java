/*
 * Tints a sprite entity's color while it is pressed and sets a color back on release. The first
 * press binds the target to the touched entity if none was set. Without an explicit up color, that
 * press also saves the sprite's current color so release restores it.
 */
package app.effect.motion;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * 改变图片颜色
 */
public class TintHandler extends BaseTouchHandler<SpriteEntity> {

    private SpriteEntity target;

    private Color downColor;

    private Color upColor;

    public TintHandler(Color downColor, Color upColor) {
        super();

        this.downColor = downColor;
        this.upColor = upColor;
    }

    @Override
    public void onUp(SpriteEntity entity, float x, float y) {

        if ((target != null) && (upColor != null)) {
            target.getSprite().setColor(upColor);
        }
    }

    public TintHandler setTarget(SpriteEntity target) {

        this.target = target;
        return this;
    }

    @Override
    public void onDown(SpriteEntity entity, float x, float y) {

        if (target == null) {
            target = entity;
        }

        if (target == null) {
            return;
        }

        // 未指定松开颜色时, 记住按下前的颜色用于恢复
        if (upColor == null) {
            // A copy, so later tinting of the sprite's color does not change the saved value.
            upColor = target.getSprite().getColor().cpy();
        }

        target.getSprite().setColor(downColor);
    }

    public TintHandler(Color downColor) {

        this.downColor = downColor;
    }
}
