/*
 * Builds one tappable answer option, drawn with a board behind it. On creation it adds itself to
 * the world, grows in over 0.2 s before accepting touches, and takes the physics actor named
 * object, placed at the position given by its Round with a small random spin and velocity. A tap
 * compares its digit with the Round's answer. A correct tap plays sounds, shrinks and removes the
 * entity, and notifies the Round. A wrong tap flashes its alpha. The settle flag tells the Round
 * which options already clean themselves up.
 */
package com.obmebex.ai.chinese.game.family.find.same.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.find.same.FamilyFindSameGame;
import com.obmebex.ai.chinese.game.family.find.same.FamilyFindSameWorld;
import com.obmebex.ai.chinese.game.family.find.same.round.Round;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.physics.ActorState;

/**
 * 可点击的选项物体, 带有背景板
 */
public class FamilyFindSameEntity extends SpriteEntity {
    private FamilyFindSameWorld world;
    private Round container;
    private String index;

    private static final float BASE_SCALE = 0.9f;

    /**
     * Becomes true on a correct answer, so Round.removeEntities skips this entity, which removes
     * and disposes itself when its shrink animation ends.
     */
    private boolean settle;

    /** 物体的背景板 */
    private Sprite board;

    public FamilyFindSameEntity(TextureRegion objectImage, TextureRegion boardImage, Round container,
            Vector2 position, String index) {
        super(objectImage);
        // The world comes from the game singleton, so an option can only be built once the game
        // holds its world.
        world = FamilyFindSameGame.getInstance().getWorld();
        world.addEntity(this);
        board = new Sprite(boardImage);

        this.container = container;
        this.index = index;
        settle = false;

        // 出现动画, 结束后才可点击
        setTouchEnabled(false);
        setScale(0);
        // Touch is enabled only in the end callback, so an option cannot be tapped while it is
        // still growing in.
        Tween.to(this, EntityAccessor.SCALE, 0.2f).target(1).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setTouchEnabled(true);
            }

        }).start(world.getTweenManager());

        // 从physics.xml中取出object的物理状态
        final ActorState objectState = world.scene.findActor("object");
        objectState.setActive(true);
        objectState.setPosition(position);

        // 使用物理引擎加载物体
        setBody(objectState);

        // 给物体随机的初始速度
        objectState.setAngularVelocity(RandomUtil.randomFloat(-0.01f, 0.01f));
        // Each velocity component is 1 or -1, giving one of four diagonal directions.
        objectState.setLinearVelocity(RandomUtil.randomElement(new Integer[] { 1, -1 }), RandomUtil.randomElement(new Integer[] { 1, -1 }));

        BaseTouchHandler handler = new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                world.playSound("click");
                // index is the digit this option was built with, so an option built with "2" is
                // correct when the answer is "2".
                if (container.getAnswer().equals(index)) {
                    showCorrect();
                } else {
                    showWrong();
                }
            }

            @Override
            public void onTouchUp(Entity entity, float x, float y) {

            }
        };
        this.addTouchListener(handler);

    }

    // 答错提示
    private void showWrong() {
        world.playSound("wrong_s");
        // Running tweens on this entity are stopped first, so a new flash does not overlap an
        // earlier one.
        if (world.getTweenManager().containsTarget(this, 400)) {
            world.getTweenManager().killTarget(this);
        }
        float duration = 0.2f;

        // Alpha is reset to full, so a flash that was cut off midway still starts from opaque. The
        // four steps take 0.8 s in total.
        setAlpha(1f);
        Timeline.createSequence()
              .push(Tween.to(this, EntityAccessor.ALPHA, duration).target(0.5f))
              .push(Tween.to(this, EntityAccessor.ALPHA, duration).target(1f))
              .push(Tween.to(this, EntityAccessor.ALPHA, duration).target(0.5f))
              .push(Tween.to(this, EntityAccessor.ALPHA, duration).target(1f))
              .start(world.getTweenManager());
    }

    // 答对后播放语音并消失
    private void showCorrect() {
        world.playSound("correct");
        world.playZhVoice(container.getItemName());

        // The entity is marked settled and touch is turned off before animating, so extra taps
        // cannot answer twice.
        settle = true;
        this.setTouchEnabled(false);

        // Grows to 1.2 over 0.1 s, then shrinks to 0 over 0.3 s, taking 0.4 s in total, within the
        // Round's 0.6 s delay.
        Timeline.createSequence()
              .push(Tween.to(this, EntityAccessor.SCALE, 0.1f).target(1.2f))
              .push(Tween.to(this, EntityAccessor.SCALE, 0.3f).target(0.0f))
              .setCallback(new TweenCallback() {
                  @Override
                  public void onEvent(int type, BaseTween<?> source) {
                      world.removeEntity(FamilyFindSameEntity.this);
                      dispose();
                  }
              })
              .start(world.getTweenManager());

        // The Round is told at once, not after the animation, and its delayed cleanup gives the
        // animation time to finish.
        container.onAnswered();
    }

    public boolean syncSprite() {
        return settle;
    }

    public void setSettle(boolean settle) {
        this.settle = settle;
    }

    /**
     * 更新背景板的位置、缩放和转角
     *
     * @param seconds
     *            相对于前一帧的时间变化，单位为秒
     */
    @Override
    public void update(float seconds) {
        super.update(seconds);
        board.setCenterX(this.getCenterX());
        board.setCenterY(this.getCenterY());
        // The board is 15% larger than the item, so scale 1 gives 1.15 and scale 0 gives 0, and it
        // follows the grow and shrink tweens.
        board.setScale(this.getScale() * 1.15f);
        board.setRotation(this.getRotation());
    }

    @Override
    public void draw(Batch batch) {
        // The board is drawn first, so it sits behind the item.
        board.draw(batch);
        super.draw(batch);
    }
}
