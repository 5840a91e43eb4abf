package com.obmebex.gdx.animation;

import com.obmebex.gdx.entity.SpriteEntity;

/**
 * A sprite that shows the frames of a frame animation in turn, looping, as the world updates it.
 */
public class FrameAnimationEntity extends SpriteEntity {

    private FrameAnimation animation;
    private float stateTime;

    public FrameAnimationEntity(float x, float y, FrameAnimation animation) {
        super(x, y, animation.getFrames()[0]);
        this.animation = animation;
    }

    public FrameAnimation getAnimation() {
        return animation;
    }

    /** Starts the given animation from its first frame. */
    public void setAnimation(FrameAnimation animation) {
        this.animation = animation;
        this.stateTime = 0;
        setRegion(animation.getKeyFrame(0, true));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        stateTime += delta;
        if (animation != null) {
            setRegion(animation.getKeyFrame(stateTime, true));
        }
    }
}
