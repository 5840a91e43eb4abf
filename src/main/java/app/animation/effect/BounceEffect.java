/*
 * Builds a drop-and-bounce animation: the target falls to targetY, then rises and falls again
 * bounces times, each peak scaled by damping^(i+1) of the fall height and each segment's time by
 * its square root, while X runs linearly to targetX over the full duration in parallel. The
 * setters only store fields, so their values take effect when buildTimeline runs. Squash tweens,
 * skipped for SpineAnimationEntity targets, flatten and widen the target at each landing and
 * restore it before the next rise.
 */
package app.animation.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import app.animation.base.Effect;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;

/**
 * 物体弹跳
 */
public class BounceEffect extends Effect {

    protected BounceEffect() {
    }

    public static final int defaultBounces = 3;
    public static final float defaultDamping = 0.15f;

    /**
     * 弹跳次数
     */
    private int bounces = defaultBounces;

    /**
     * 阻尼系数
     */
    private float damping = defaultDamping;

    /**
     * 是否挤压
     */
    private boolean squash = false;

    private float targetX;

    private float targetY;

    public BounceEffect(Entity target) {
        super(target);

        originX = target.getX();
        originY = target.getY();
    }

    public BounceEffect setBounces(int bounces) {
        this.bounces = bounces;
        return this;
    }

    public BounceEffect setDamping(float damping) {
        this.damping = damping;
        return this;
    }

    public BounceEffect enableSquash() {
        this.squash = true;
        return this;
    }

    @Override
    public BounceEffect setTarget(float x, float y) {
        targetX = x;
        targetY = y;
        return this;
    }

    @Override
    protected BaseTween buildTimeline() {
        float y;
        // In relative mode the bounce is measured from the inherited startX/startY rather than the
        // current position.
        if (relative) {
            originX = startX;
            originY = startY;
        } else {
            originX = target.getX();
            originY = target.getY();
        }

        // Fall distance; bounce i peaks at targetY − ofHeight·damping^(i+1).
        float ofHeight = targetY - originY;

        // Time units: 1 for the first fall plus 2·√(damping^(i+1)) per bounce; with the defaults
        // (3 bounces, 0.15) that is 1 + 2·(0.387 + 0.15 + 0.058) ≈ 2.19, so nDuration ≈ duration /
        // 2.19.
        float segmentCount = 1f;
        for (int i = 0; i < bounces; i++) {
            segmentCount += 2f * (float) Math.sqrt(Math.pow(damping, i + 1));
        }

        float nDuration = duration / segmentCount;
        float width = target.getWidth();
        float height = target.getHeight();

        Timeline t = Timeline.createSequence()
                .push(Tween.to(target, EntityAccessor.Y, nDuration).ease(Easings.QUAD_IN).target(targetY));

        // Squash is skipped for SpineAnimationEntity targets. Widening to 1.25 × width with an x
        // shift of -0.125 × width keeps the horizontal centre fixed. The fixed 0.2 durations are not
        // part of the segmentCount split.
        if (!(target instanceof SpineAnimationEntity) && squash) {
            t.push(Timeline.createParallel()
                    .push(Tween.to(target, EntityAccessor.X, 0.2f).target(originX + width / 2.f * (1 - 1.25f)))
                    .push(Tween.to(target, EntityAccessor.WIDTH, 0.2f).target(width * 1.25f))
                    .push(Tween.to(target, EntityAccessor.Y, 0.2f).target(targetY + height * (1 - 0.8f)))
                    .push(Tween.to(target, EntityAccessor.HEIGHT, 0.2f).target(height * 0.8f))
            );
        }

        for (int i = 0; i < bounces; i++) {
            // Same for every bounce: damping 0.15 gives 0.88, so the landing squash is 0.88 ×
            // height and about 1.136 × width.
            float squashFactor = 1 - 0.8f * damping;
            y = (float) (targetY - ofHeight * Math.pow(damping, i + 1));
            // The square root keeps segment time proportional to √height, as under constant
            // gravity.
            float segmentDuration = (float) Math.sqrt(Math.pow(damping, i + 1)) * nDuration; // 每一段的时长

            if (!(target instanceof SpineAnimationEntity) && squash) {
                t.push(Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.X, 0.2f).target(originX))
                        .push(Tween.to(target, EntityAccessor.WIDTH, 0.2f).target(width))
                        .push(Tween.to(target, EntityAccessor.Y, 0.2f).target(targetY))
                        .push(Tween.to(target, EntityAccessor.HEIGHT, 0.2f).target(height))
                );
            }

            // The rise decelerates and the fall back to targetY accelerates.
            t.push(Tween.to(target, EntityAccessor.Y, segmentDuration).ease(Quad.OUT).target(y));
            t.push(Tween.to(target, EntityAccessor.Y, segmentDuration).ease(Quad.IN).target(targetY));

            // No squash after the last landing, so the target ends at its restored width and
            // height.
            if (!(target instanceof SpineAnimationEntity) && squash && i != bounces - 1) {
                t.push(Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.X, 0.2f).target(originX + width / 2.f * (1 - 1 / squashFactor)))
                        .push(Tween.to(target, EntityAccessor.WIDTH, 0.2f).target((1 / squashFactor) * width))
                        .push(Tween.to(target, EntityAccessor.Y, 0.2f).target(targetY + (1 - squashFactor) * height))
                        .push(Tween.to(target, EntityAccessor.HEIGHT, 0.2f).target(squashFactor * height))
                );
            }
        }

        Timeline t2 = Timeline.createParallel().push(Tween.to(target, EntityAccessor.X, duration).ease(Linear.INOUT).target(targetX)).push(t);

        if (relative) {
            // Snaps to startX/startY before anything else plays.
            t2 = Timeline.createSequence().push(Tween.set(target, EntityAccessor.POSITION).target(startX, startY)).push(t2);
        }

        return t2;
    }


}
