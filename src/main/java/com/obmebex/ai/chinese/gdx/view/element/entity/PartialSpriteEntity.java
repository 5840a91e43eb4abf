/*
 * A sprite that draws only a rectangle of its texture region through DrawUtil.drawPartial, with
 * partial as the crop and dest as where it is drawn, and that the tween engine can animate through
 * TweenAccessor. The size setters and the tween callbacks copy the crop size into dest, while setX
 * and setY copy position into it, so dest matches the crop size at the entity's position.
 * partial.x and partial.y keep the Rectangle default of 0, since no method here writes them.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.SpriteEntity;

import app.core.gdx.draw.DrawUtil;

/**
 * 只绘制部分区域的Sprite，支持Tween
 */
public class PartialSpriteEntity extends SpriteEntity implements TweenAccessor<PartialSpriteEntity> {

    /**
     * Tween types read by getValues and setValues: width alone, height alone, or both.
     */
    public static final int WIDTH = 1;
    public static final int HEIGHT = 2;
    public static final int WIDTH_HEIGHT = 3;
    //CROP的范围
    private Rectangle partial = new Rectangle();
    //绘制的目标区域
    private Rectangle dest = new Rectangle();

    public PartialSpriteEntity(TextureRegion region) {
        super(region);
    }

    public void setPartialHeight(float height) {
        this.partial.height = height;
        this.dest.height = height;
    }

    public void setPartialWidth(float width) {
        this.partial.width = width;
        this.dest.width = width;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch g) {
        DrawUtil.drawPartial(g, sprite, partial, dest);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        // dest takes mY as the parent stored it after super.setY.
        dest.y = mY;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        dest.x = mX;
    }

    @Override
    public int getValues(PartialSpriteEntity entity, int tweenType, float[] values) {
        // Returns how many values were written, as TweenAccessor requires; an unknown type writes
        // nothing and returns 0.
        switch (tweenType) {
            case WIDTH:
                values[0] = entity.partial.width;
                return 1;
            case HEIGHT:
                values[0] = entity.partial.height;
                return 1;
            case WIDTH_HEIGHT:
                values[0] = entity.partial.width;
                values[1] = entity.partial.height;
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(PartialSpriteEntity entity, int tweenType, float[] newValues) {
        switch (tweenType) {
            case WIDTH:
                entity.partial.width = newValues[0];
                break;
            case HEIGHT:
                entity.partial.height = newValues[0];
                break;
            case WIDTH_HEIGHT:
                entity.partial.width = newValues[0];
                entity.partial.height = newValues[1];
                break;
        }
        // dest is resynced after any type, including an unknown one, so drawing uses the tweened
        // size at the current position.
        entity.dest.x = entity.getX();
        entity.dest.y = entity.getY();
        entity.dest.width = entity.partial.width;
        entity.dest.height = entity.partial.height;
    }
}
