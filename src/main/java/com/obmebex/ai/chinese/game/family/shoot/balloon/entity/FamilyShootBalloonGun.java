/*
 * A touch-driven cannon for one side fires bullets. When a touch begins inside the hit area and
 * firing is allowed, a live bullet is created and the first bullet icon is hidden. Touching and
 * dragging rotate the gun and that bullet toward the finger. Releasing launches it if firing is
 * still allowed and shows the icon again. The aim is the angle between two vectors from the gun:
 * one to a reference point and one to the touch. It is subtracted from the base rotation and
 * limited to MAX_ANGLE either side. canFire starts true and changes only through setCanFire.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

import java.util.List;

public class FamilyShootBalloonGun extends SpineAnimationEntity {

    /**
     * Limit in degrees either side of baseRotation.
     */
    private static final float MAX_ANGLE = 60;
    private static final int BULLET_Z_ORDER = 3;

    private FamilyShootBalloonWorld world = FamilyShootBalloonGame.getInstance().getWorld();

    private String character;
    private boolean canFire;
    private float initRotation;

    private float baseRotation;
    /**
     * Centres of the bullet icons. Only the icon at index 0 is hidden and shown when firing.
     */
    private List<Vector2> bulletPositions;

    private Vector2 startPosition;
    private Vector2 finishPosition;

    private SpriteEntity firstBullet;
    private FamilyShootBalloonBullet realBullet;

    public FamilyShootBalloonGun(SpineAnimation animation, String character, float baseRotation,
            List<Vector2> bulletPositions, Rectangle pArea) {
        super(animation);
        world.addEntity(this);

        this.character = character;
        this.baseRotation = baseRotation;
        this.bulletPositions = bulletPositions;
        canFire = true;
        startPosition = new Vector2();
        finishPosition = new Vector2();

        setDraggable(false);
        setRotation(baseRotation);
        // Touch events only reach this gun inside pArea.
        setHitShape(pArea);
        createBulletIcons();

        addTouchListener(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float mx, float my) {
                // The reference point for the aim angle is set again at each touch-down.
                startPosition.set(world.getViewHeightPx() / 2, world.getViewWidthPx() / 2);
                if (canFire) {
                    prepareBullet();
                }

                finishPosition.set(mx, my);

                // The gun turns toward the touch at once on touch-down, not only once a drag
                // begins.
                float angle = computeAimAngle();
                setRotation(angle);
                if (realBullet != null) {
                    realBullet.setRotation(angle);
                }
            }

            @Override
            public void onDrag(Entity entity, float mx, float my) {
                finishPosition.set(mx, my);

                float calculatedRotation = computeAimAngle();
                setRotation(calculatedRotation);
                if (realBullet != null) {
                    realBullet.setRotation(calculatedRotation);
                }
            }

            @Override
            public void onTouchUp(Entity entity, float mx, float my) {
                finishPosition.set(mx, my);

                float calculatedRotation = computeAimAngle();
                // The release angle is used only for launching. The gun keeps the rotation from
                // the last drag.
                if (canFire) {
                    world.playSound("cannon_shot");

                    computeBounds(calculatedRotation);

                    restoreFirstBullet();
                }
            }

        });
    }

    // Aim angle from the touch drag, clamped to MAX_ANGLE either side of the base rotation.
    private float computeAimAngle() {
        Vector2 currentPoint = new Vector2(getX(), getY());
        Vector2 vectorA = new Vector2(startPosition.x - currentPoint.x, startPosition.y - currentPoint.y);
        Vector2 vectorB = new Vector2(finishPosition.x - currentPoint.x, finishPosition.y - currentPoint.y);

        // Vector2.angle(reference) gives the signed angle in degrees from vectorA to vectorB. With
        // base 90, an angle of 20 gives 70, and an angle of -80 gives 170, which is limited to
        // 150.
        float calculatedRotation = baseRotation - vectorB.angle(vectorA);
        if (calculatedRotation > baseRotation + MAX_ANGLE) {
            calculatedRotation = baseRotation + MAX_ANGLE;
        } else if (calculatedRotation < baseRotation + -MAX_ANGLE) {
            calculatedRotation = baseRotation + -MAX_ANGLE;
        }
        return calculatedRotation;
    }

    private void prepareBullet() {
        firstBullet.setVisibility(Entity.INVISIBLE);
        // Each allowed touch-down builds a new bullet entity, which adds itself to the world in
        // its constructor.
        SpineAnimation kBullet = new SpineAnimation(world.getAsset().getSpine("bullet_spine"), true);
        realBullet = new FamilyShootBalloonBullet(kBullet, character);
        // A copy of the position is used, so moving the bullet later does not move the gun.
        realBullet.setPosition(getPosition().cpy());
        realBullet.setRotation(getRotation());
    }

    private void restoreFirstBullet() {
        firstBullet.setVisibility(Entity.VISIBLE);
    }

    public String resetPlaybackSettings() {
        return character;
    }

    public boolean isCanFire() {
        return canFire;
    }

    public void setCanFire(boolean canFire) {
        this.canFire = canFire;
    }

    private void computeBounds(float angle) {
        if (realBullet != null) {
            // The parent side fires toward x = view height + 100. Every other side fires toward x
            // = -100, so the two sides shoot in opposite directions.
            if (character.equals("parent")) {
                realBullet.launch(angle, world.getViewHeightPx() + 100f);
            } else {
                realBullet.launch(angle, -100);
            }
        }
    }

    /**
     * Each icon is a separate world entity at BULLET_Z_ORDER. Only the first one is kept in a
     * field.
     */
    private void createBulletIcons() {
        SpriteEntity bullet;
        for (int i = 0; i < bulletPositions.size(); i++) {
            bullet = new SpriteEntity(world.getAsset().getTextureRegion("bullet"));
            bullet.setCenter(bulletPositions.get(i));
            bullet.setZOrder(BULLET_Z_ORDER);
            world.addEntity(bullet);

            if (i == 0) {
                firstBullet = bullet;
            }
        }
    }

}
