/*
 * Turns a press and release on the cannon into a shot of three bullets. onDown stores the press
 * point and the current rotation in the cannon's data, takes one bullet image and puts three
 * bullets at the cannon into its BULLETS list. onUp stores the release point, gets the aim angle
 * from ShootSequence, tweens each bullet to y = -50 and gives it a per-frame hit check. onUp reads
 * BULLETS entries 0 to 2, so each release needs a press before it.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

class BulletCallback extends BaseTouchHandler<SpineAnimationEntity> {

    final Book16FinishWorld.ShootSequence shootSequence;

    BulletCallback(Book16FinishWorld.ShootSequence shootSequence) {
        super();
        this.shootSequence = shootSequence;
    }

    @Override
    public void onUp(SpineAnimationEntity entity, float x, float y) {
        ((Vector2)shootSequence.world.cannon.getData((Object)"END_POSITION")).set(x, y);
        float aimAngle = shootSequence.getAimAngle();
        shootSequence.world.playSound("fire_1");
        shootSequence.world.cannon.tweenSpeedAt(1.0F, 1, 0.1F);

        // BULLETS is cleared after this loop, so the next press refills entries 0 to 2 with new
        // bullets.
        for(int i = 0; i < 3; ++i) {
            SpriteEntity bullet = (SpriteEntity)((EntityList)shootSequence.world.cannon.getData((Object)"BULLETS")).get(i);
            // Distance from the bullet's center to y = -50; the Y target below, centerY minus this
            // distance, is exactly -50.
            float distanceY = -(-50.0F - bullet.getCenterY());
            // the three bullets fan out 3 degrees apart around the aim angle
            double tan = Math.tan((double)((float)(i - 1) * 3.0F + aimAngle) / 180.0D * 3.141592653589793D);
            // Example: aim angle 0 and centerY 750 give distanceY 800; for i = 2 the angle is 3
            // degrees, tan ≈ 0.0524, distanceX ≈ 41.9, length ≈ 801.1 and duration ≈ 0.445.
            float distanceX = (float)((double)distanceY * tan);
            // Dividing the path length by 1800 keeps every bullet at one speed, whatever its
            // angle.
            float duration = (float)Math.sqrt((double)(distanceX * distanceX + distanceY * distanceY)) / 1800.0F;
            (Timeline.createParallel().push(Tween.to(bullet, EntityAccessor.X_CENTER, duration).target(bullet.getCenterX() + distanceX).ease(Linear.INOUT)).push(Tween.to(bullet, EntityAccessor.Y_CENTER, duration).target(bullet.getCenterY() - distanceY).ease(Linear.INOUT)).setCallback((tweenEvent, tweenSource) -> {
                shootSequence.world.removeEntity(bullet);
            }).setCallbackTriggers(TweenCallback.COMPLETE)).start(shootSequence.parent.getTweenManager());
            bullet.addUpdater((SpriteEntity movingBullet, float delta) -> {
                // Only enabled bullets check for a hit; a target whose VALUE equals expectedValue
                // counts as a correct hit, and any other target counts as a wrong one.
                if (movingBullet.isEnabled()) {
                    SpineAnimationEntity target = shootSequence.world.targets.find(new SpriteEntityCondition(movingBullet));
                    if (target != null) {
                        if (((String)target.getData(ViewState.VALUE)).equals(shootSequence.world.expectedValue)) {
                            shootSequence.handleCorrectHit(target, movingBullet);
                        } else {
                            shootSequence.handleWrongHit(target, movingBullet);
                        }

                    }
                }
            });
        }

        ((EntityList)shootSequence.world.cannon.getData((Object)"BULLETS")).clear();
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        ((Vector2)shootSequence.world.cannon.getData((Object)"START_POSITION")).set(x, y);
        // START_POSITION is set in place, so a Vector2 must already be stored under that key; the
        // rotation at press time is kept as INIT_ROTATION.
        shootSequence.world.cannon.putData((Object)"INIT_ROTATION", (Object)Float.valueOf(shootSequence.world.cannon.getRotation()));
        shootSequence.world.cannon.tweenSpeedAt(0.25F, 1, 0.033333335F);
        // One image is taken per press and shared by all three bullets.
        TextureRegion bulletImage = shootSequence.world.bulletSupplier.next();

        for(int i = 0; i < 3; ++i) {
            Circle bounds = new Circle(0.0F, 0.0F, 21.0F);
            SpriteEntity bullet = new SpriteEntity(bulletImage);
            bullet.setZOrder(1);
            bullet.setPosition(shootSequence.world.cannon.getX(), shootSequence.world.cannon.getY());
            bullet.putData(ViewState.INDEX, i);
            bullet.putData(ViewState.ATTACHMENT, bulletImage);
            bullet.setShapeSupplier(new SpriteCircleSupplier(bounds, bullet));
            shootSequence.world.addEntity(bullet);
            ((EntityList)shootSequence.world.cannon.getData((Object)"BULLETS")).add(bullet);
        }

    }
}
