/*
 * A projectile fired by a gun carries the name of the shooting side. launch sends it in a straight
 * line by running X and Y tweens in parallel. While it flies, each update tests its bounding-box
 * polygon against every bubble in the world, and these checks are skipped while the world's word
 * is changing. After a hit, isSettle keeps later frames from scoring again. The bullet is removed
 * by the bubble it hits, or by itself when the flight tween ends.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon.entity;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Polygon;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.shape.ShapeUtils;

public class FamilyShootBalloonBullet extends SpineAnimationEntity {

    private FamilyShootBalloonWorld world = FamilyShootBalloonGame.getInstance().getWorld();
    private Bone boundingBoxBone;

    private String character;
    private boolean isSettle;
    private boolean isFlying;

    private float[] worldVertices;
    private Polygon collisionBound;

    public FamilyShootBalloonBullet(SpineAnimation animation, String character) {
        super(animation);
        world.addEntity(this);

        this.character = character;
        isSettle = false;
        isFlying = false;

        setAnimation("idle", true);
        play();

        boundingBoxBone = findSlot("bb").getBone();
        // The array is sized from the first bounding box's vertex count, so getShape can refill
        // the same array every frame.
        worldVertices = new float[getSkeletonBounds().getBoundingBoxes().get(0).getVertices().length];
        collisionBound = new Polygon();
    }

    public String resetPlaybackSettings() {
        return character;
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // While the word is changing, no collisions are tested, but the animation still advances.
        if (world.wordChanging) {
            return;
        }

        if (isFlying) {
            checkCollision();
        }
    }

    private void checkCollision() {
        if (!isSettle) {
            FamilyShootBalloonBubble bubble;
            for (int i = 0; i < world.bubbles.size(); i++) {
                bubble = world.bubbles.get(i);
                // A contact counts only if both the bubble and the bullet overlap the world
                // bounds, so contacts outside the playing area are ignored.
                if (collidesWith(bubble) && ShapeUtils.intersects(bubble.getShape(), world.bounds)
                        && ShapeUtils.intersects(getShape(), world.bounds)) {
                    // The flag is set before calling hit, so later frames skip the whole loop.
                    isSettle = true;
                    bubble.hit(this);
                }
            }
        }
    }

    public void launch(float angle, float distance) {
        isFlying = true;
        // dx is x minus distance, so the X tween always ends at x = distance. For example, x = 300
        // and distance = 1380 give dx = -1080.
        float dx = -(distance - getX());
        // With the example's dx = -1080 and an angle of 30°, dy = 1080·tan 30° ≈ 623.5.
        float dy = (float) (-dx * Math.tan(angle / 180.0 * Math.PI));
        // flight time for a speed of 1200 units per second
        float t = (float) Math.sqrt(dx * dx + dy * dy) / 1200f;
        setRotation(angle);

        Timeline.createParallel().push(Tween.to(this, EntityAccessor.X,
                t).target(getX() - dx).ease(Linear.INOUT)).push(Tween
                        .to(this, EntityAccessor.Y, t).target(
                                getY() + dy).ease(Linear.INOUT)).setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        // When the flight ends, the bullet is removed whether or
                                        // not it hit a bubble.
                                        isFlying = false;
                                        world.removeEntity(FamilyShootBalloonBullet.this);
                                    }
                                }).start(world.getTweenManager());
    }

    @Override
    public Shape2D getShape() {
        // The world vertices are computed again from the "bb" slot on every call, and the result
        // goes into one reused Polygon.
        getSkeletonBounds().getBoundingBoxes().get(0).computeWorldVertices(findSlot("bb"), worldVertices);
        collisionBound.setVertices(worldVertices);
        return collisionBound;
    }

}
