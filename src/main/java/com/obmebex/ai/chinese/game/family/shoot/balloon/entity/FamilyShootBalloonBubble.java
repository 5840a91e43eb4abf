/*
 * A balloon target carries an item entity pinned to its "att" bone and reacts only once to a
 * bullet hit. On each update it advances its own skeleton and the attachment, then moves and
 * rotates the attachment to follow the bone, and it draws the attachment after itself. When a
 * bullet hits, the bubble removes the bullet, fades out the attachment and then removes itself. It
 * compares its item name with the world's current word to choose a correct effect or a miss
 * effect. The bullet's resetPlaybackSettings value decides which side, parent or child, is told of
 * the outcome.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon.entity;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Shape2D;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonWorld;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;

public class FamilyShootBalloonBubble extends SpineAnimationEntity {

    /**
     * Radius of the circular collision bound used by getShape.
     */
    private static final float RADIUS = 76;

    /**
     * Taken from the game singleton when the field is set up, so the world must already exist
     * before any bubble is constructed.
     */
    private FamilyShootBalloonWorld world = FamilyShootBalloonGame.getInstance().getWorld();

    private SpineAnimationEntity attachment;
    private Bone attachmentBone;

    private String itemName;
    private boolean isShot;

    private Circle collisionBound;

    /**
     * The bubble adds itself to the world at once, and it starts looping its "idle" animation.
     */
    public FamilyShootBalloonBubble(SpineAnimation animation, SpineAnimationEntity attachment, String itemName) {
        super(animation);
        world.addEntity(this);

        this.attachment = attachment;
        this.itemName = itemName;
        isShot = false;
        setAnimation("idle", true);
        play();

        collisionBound = new Circle(0, 0, RADIUS);
        // The skeleton needs an "att" slot, because its bone positions the attachment in onUpdate.
        attachmentBone = findSlot("att").getBone();
    }

    @Override
    public Shape2D getShape() {
        // One Circle instance is moved to the current position on each call and returned again, so
        // a caller sees it change with later calls.
        collisionBound.x = getX();
        collisionBound.y = getY();
        return collisionBound;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // The attachment's update and drawing are driven from this bubble, so it stays in step
        // with the bone it follows.
        attachment.update(dt);
        onUpdate(dt);
    }

    public String resetPlaybackSettings() {
        return itemName;
    }

    public void hit(FamilyShootBalloonBullet bullet) {
        // The isShot flag makes the scoring and effects run only once, even if several bullets
        // reach the bubble before its fade-out finishes.
        if (!isShot){
            isShot = true;

            world.removeEntity(bullet);

            getTrackEntryByName("effect");
            play();

            // The attachment fades to alpha 0 over 0.2 seconds. Only then does the callback take
            // the bubble out of the world, so it stays listed until the fade ends.
            Tween.to(attachment, EntityAccessor.ALPHA, 0.2f).target(0f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    world.removeEntity(FamilyShootBalloonBubble.this);
                }
            }).start(world.getTweenManager());

            // itemName must be non-null here. A null currentWord just counts as a wrong pick.
            if (itemName.equals(world.currentWord)){
                // The item name matches the word being asked for.
                playCorrectEffect(bullet);
            } else {
                playHitEffect(bullet);
            }
        }
    }

    private void playHitEffect(final FamilyShootBalloonBullet bullet) {
        final SpineAnimationEntity star = new SpineAnimationEntity(world.getAsset().getSpine("family_star"));
        star.setZOrder(50);
        star.setPosition(getPosition());
        world.addEntity(star);

        // Both star effects remove and dispose of themselves in onComplete, so nothing else has to
        // clean them up.
        star.getTrackEntryByName("explode");
        star.addAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                star.dispose();
                world.removeEntity(star);
            }
        });
        star.play();

        // A miss is reported straight away. Any character other than "parent" counts for the child
        // side.
        if (bullet.resetPlaybackSettings().equals("parent")){
            world.parentSide.onMiss();
        } else {
            world.childSide.onMiss();
        }
    }

    private void playCorrectEffect(final FamilyShootBalloonBullet bullet) {
        final SpineAnimationEntity star = new SpineAnimationEntity(world.getAsset().getSpine("family_star"));
        // The correct effect reuses the same star skeleton with the "silver_star" skin at half
        // scale.
        star.setSkin("silver_star");
        star.setZOrder(50);
        star.setPosition(getPosition());
        star.setScale(0.5f);
        world.addEntity(star);

        star.getTrackEntryByName("explode");
        star.addAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                star.dispose();
                world.removeEntity(star);
            }
        });
        star.play();

        world.playSound("correct");

        // For a correct hit, the side is credited only after the Chinese voice for the item has
        // finished playing, not when the bullet lands.
        world.playZhVoiceWithListener(itemName, new MusicEventListener() {
            @Override
            public void onComplete(PlaybackAudio playbackAudio) {
                if (bullet.resetPlaybackSettings().equals("parent")){
                    world.parentSide.onHit();
                } else {
                    world.childSide.onHit();
                }
            }
        });
    }

    @Override
    public void onUpdate(float dt) {
        super.onUpdate(dt);
        // Bone world coordinates are relative to the skeleton, so the entity position is added to
        // them. The rotation is turned the other way: a bone at 30° gives the attachment 330°.
        attachment.setCenter(attachmentBone.getWorldX() + getX(), attachmentBone.getWorldY() + getY());
        attachment.setRotation(360 - attachmentBone.getWorldRotationX());
    }

    @Override
    public void drawFrame(Batch batch, int parentAlpha) {
        // The attachment is drawn after the balloon, so it appears on top of it.
        super.drawFrame(batch, parentAlpha);
        attachment.draw(batch);
    }

}
