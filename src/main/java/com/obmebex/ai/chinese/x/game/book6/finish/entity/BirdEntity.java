/*
 * A bird driven by simple per-frame physics that takes the place of an existing Spine entity in
 * the world. While the world is playing, update() adds acceleration to velocity, clamps it, moves
 * only the vertical position and tilts the sprite. The flap and bounce methods just overwrite one
 * velocity component, and the next update carries it on from there.
 */
package com.obmebex.ai.chinese.x.game.book6.finish.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.book6.finish.Book6FinishGame;
import com.obmebex.ai.chinese.x.game.book6.finish.Book6FinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;

public class BirdEntity extends SpineAnimationEntity {
    public static final float SCALE = 8.823529F;
    public static final int BOUNCE_UP = 0;
    public static final int BOUNCE_LEFT = 1;
    public static final int BOUNCE_DOWN = 2;

    private Vector2 velocity;
    private Vector2 acceleration;
    private Book6FinishWorld mWorld = Book6FinishGame.getInstance().getWorld();

    public BirdEntity(SpineAnimationEntity s) {
        super(s);

        // Adding itself and removing the source entity puts this bird in that entity's place in
        // the world.
        mWorld.addEntity(this);
        mWorld.removeEntity(s);
        velocity = new Vector2(200, 0);
        acceleration = new Vector2(1764.7058F, 4058.8235F);
        setOffsetY(-10);
    }

    private void playHitAnimation() {
        createSpine("hit");
    }

    private boolean isFastFalling() {
        return velocity.y > 970.5882F;
    }


    public void flapUp() {
        velocity.y = -617.64703F;
    }

    public void flapUpGently() {
        velocity.y = -617.64703F;
    }

    public void flapHigh() {
        velocity.y = -882.3529F;
    }


    public Vector2 getVelocity() {
        return velocity;
    }

    public boolean isFalling() {
        return velocity.y > 617.64703F;
    }

    @Override
    public void update(float delta) {
        if(mWorld.isPlaying) {
            velocity.add(acceleration.cpy().scl(delta));
            // These lines cap fall speed and forward speed. After bounceLeft sets x to -400, the
            // positive x acceleration brings it back to the 200 cap in about 0.34 s (600 /
            // 1764.7).
            if (velocity.y > 1764.7058F) {
                velocity.y = 1764.7058F;
            }

            if (velocity.x > 200f) {
                velocity.x = 200f;
            }

            setY(getY() + velocity.y * delta);

            float rotation = getRotation();
            // Example: after flapUp, one 0.1 s step gives y = -617.6 + 405.9 = -211.8, which is
            // still rising, so rotation drops by 60 and is clamped at -20.
            if (velocity.y < 0) {
                rotation -= 600f * delta;
                if (rotation < -20) {
                    rotation = -20;
                }
            }

            if (isFastFalling()) {
                rotation += 480f * delta;
                if (rotation > 90) {
                    rotation = 90;
                }
            }

            setRotation(rotation);
        }
        // This is called outside the check so the animation keeps running while play is paused.
        super.update(delta);
    }

    public void resetPlaybackSettings() {
        playHitAnimation();
        velocity.y = 88.23529F;
    }

    public void bounceOffBottom() {
        playHitAnimation();
        velocity.y = 88.23529F;
    }

    public void bounceLeft() {
        playHitAnimation();
        velocity.x = -400f;
    }
}
