/*
 * Scrolls the texture of a tiled sprite by a velocity on every update while scrolling is on, and
 * draws that sprite. The direction chooses which tile mode the sprite uses; when the entity is
 * built from a velocity, the direction comes from which components are nonzero.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import engine.framework.core.sprite.TiledSprite;

/**
 * 所有图案一起移动
 */
public class ScrollingEntity extends SpriteEntity {

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    public final static int BOTH = 2;

    private Vector2 mVelocity;
    private TiledSprite mTiledSprite;
    private int mDirection;

    // 是否缩放相反方向
    private boolean mScaleOtherDirection;

    // 是否正在滚动
    private boolean mIsScrolling = true;

    public ScrollingEntity(TextureRegion textureRegion, int direction) {
        this(textureRegion, direction, true);
    }

    public ScrollingEntity(TextureRegion textureRegion, int direction, boolean isScaleOtherDirection) {
        super(new TiledSprite(textureRegion));
        mTiledSprite = (TiledSprite)getSprite();

        mVelocity = new Vector2(0, 0);
        mDirection = direction;
        mScaleOtherDirection = isScaleOtherDirection;

        setDirection(mDirection);
    }

    public ScrollingEntity(TextureRegion textureRegion, Vector2 mVelocity) {
        this(textureRegion, mVelocity, true);
    }

    public ScrollingEntity(TextureRegion textureRegion, Vector2 mVelocity, boolean isScaleOtherDirection) {
        super(new TiledSprite(textureRegion));
        mTiledSprite = (TiledSprite)getSprite();

        this.mVelocity = mVelocity;
        mScaleOtherDirection = isScaleOtherDirection;

        // Both components nonzero give BOTH; a zero vector matches no branch and leaves the
        // direction at its default 0, which is HORIZONTAL.
        if (mVelocity.x != 0 && mVelocity.y != 0) {
            mDirection = BOTH;
        } else if (this.mVelocity.x != 0) {
            mDirection = HORIZONTAL;
        } else if (this.mVelocity.y != 0) {
            mDirection = VERTICAL;
        }

        setDirection(mDirection);
    }

    public int getDirection() {
        return mDirection;
    }

    public void scrollBy(float x, float y) {
        mTiledSprite.scroll(x, y);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        if (mIsScrolling) {
            // Scroll distance is velocity times frame time, so (30, 0) at dt 0.5 scrolls 15 on x.
            scrollBy(mVelocity.x * dt, mVelocity.y * dt);
        }
    }

    public Vector2 getVelocity() {
        // Returns the live vector, so changing it changes the scroll speed; setVelocity does not
        // update the direction or the tile mode.
        return mVelocity;
    }

    public void setVelocity(Vector2 velocity) {
        mVelocity = velocity;
    }

    public void stopScrolling()
    {
        mIsScrolling = false;
    }

    public void startScrolling()
    {
        mIsScrolling = true;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        mTiledSprite.draw(batch);
    }

    public void setDirection(int direction) {
        mDirection = direction;

        // BOTH sets one tile mode whatever mScaleOtherDirection is; for HORIZONTAL and VERTICAL
        // the flag chooses between two modes, and any other value leaves the tile mode unchanged.
        if(mDirection == BOTH){
            mTiledSprite.setTileMode(0, 0);
        }

        if (mDirection == HORIZONTAL) {
            if (mScaleOtherDirection) {
                mTiledSprite.setTileMode(0, 1);
            } else {
                mTiledSprite.setTileMode(0, 2);
            }
        } else if (mDirection == VERTICAL) {
            if (mScaleOtherDirection) {
                mTiledSprite.setTileMode(1, 0);
            } else {
                mTiledSprite.setTileMode(2, 0);
            }
        }
    }
}
