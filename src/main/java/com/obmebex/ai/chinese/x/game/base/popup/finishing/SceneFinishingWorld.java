/*
 * Finishing popup shown over a scene. It moves the scene's sentence entities into itself and
 * reveals them left to right through a growing clip rectangle while the sentence voice plays;
 * afterwards it offers a next button or quits. onBeforeInit moves the sentences and builds the
 * button only when the scene has a next page. markEntitiesReady adds the FinishSequence stage,
 * whose chain of callbacks (mask fade, reveal with voice, a 0.5 wait after the voice) decides how
 * the popup ends. Tapping the next button quits through FinishAnimationListener.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;

import app.effect.motion.SoundHandler;
import app.function.EntityOperation;
import app.render.step.ScissorStep;
import app.tween.accessors.EntityAccessor;

public class SceneFinishingWorld<G extends SceneFinishingGame, A extends SceneFinishingAsset, S extends BaseSceneWorld<?, ?>> extends BasePopupWorld<G, A, S> {
    /**
     * 下一步按钮的动画
     */
    SpineAnimationEntity nextAnimation;

    public SceneFinishingWorld(A asset) {
        super(asset);
    }

    /**
     * 开始出场流程
     */
    private void startFinishSequence() {
        this.addStages(new FinishSequence());
    }

    /**
     * 初始化方法
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // 添加下一步按钮的动画
        if (sceneWorld.hasNextPage()) {
            nextAnimation = new SpineAnimationEntity(asset.getSpine("next"));
            // The button is placed in from the right and top edges by the x and y of the "offset"
            // position entity.
            nextAnimation.setPosition(getWidth() - getEntity("offset").getX(), getHeight() - getEntity("offset").getY());
            // The button stays hidden until the sentence voice has finished.
            nextAnimation.setVisible(false);
            this.addEntity(nextAnimation);
        }

        // Sentence entities are moved from the scene into this popup, then centred vertically; a
        // scene height of 720 puts their centre at y = 360.
        sceneWorld.sentenceEntities.forEach(Entity::removeFromScene);
        sceneWorld.sentenceEntities.forEach(this::addEntity);

        sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Float>) Entity::setCenterY, getHeight() / 2);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // The base call runs first and enables the pause button; only then is the sequence stage
        // added.
        startFinishSequence();
    }

    /**
     * 句子出场设置
     */
    class FinishSequence extends JadeStage {

        @Override
        public void enter() {

            // 遮罩淡入后展开句子
            sceneWorld.mask.setVisible(true);
            // The mask starts transparent and tweens to full alpha over 0.5 before the reveal
            // begins.
            sceneWorld.mask.setAlpha(0);
            sceneWorld.mask.tweenTo(EntityAccessor.ALPHA, 1, 0.5f).setCallback((maskType, maskTween) -> {

                // The set gives the combined bounds of all sentences.
                EntitySet sceneEntity = new EntitySet(sceneWorld.sentenceEntities);
                PlaceholderEntity placeholderEntity = new PlaceholderEntity();
                placeholderEntity.setPosition(sceneEntity.getX(), sceneEntity.getY());
                // The clip rectangle starts at the sentences' position with width 1 and their full
                // height; for sentences spanning 600, the width tweens from 1 to 600 over
                // sentence_duration.
                placeholderEntity.setSize(1, sceneEntity.getHeight());

                // 用裁剪区域逐步显示句子
                ScissorStep scissor = new ScissorStep(sceneWorld.getWorldViewport(), placeholderEntity);
                // Every sentence draws through the same scissor, so only the part inside the
                // placeholder shows, in the scene's world viewport.
                sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, ScissorStep>) Entity::addRenderer, scissor);
                // The sentences are made visible only after the clip is attached, so they appear
                // only inside the growing rectangle.
                sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);
                Tween inTween = Tween.to(placeholderEntity, EntityAccessor.WIDTH, sceneWorld.sceneAsset.getFloat("sentence_duration").floatValue())
                        .target(sceneEntity.getWidth())
                        .ease(Linear.INOUT).setCallback((type, tween) -> {
                            // Once the reveal completes, each sentence is refreshed.
                            sceneWorld.sentenceEntities.forEach(Entity::refresh);
                        });
                inTween.start(getTweenManager());

                // 播放句子音频
                playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneText)).onComplete(() -> {
                    // 音频结束后稍等再显示下一步按钮
                    runDelayed(() -> {
                        if (nextAnimation != null) {
                            // Listeners are attached only at this point, so the button takes no
                            // taps before the voice ends; the sound handler is registered first.
                            nextAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_17")));
                            nextAnimation.addTouchListener(new FinishAnimationListener(SceneFinishingWorld.this));
                            nextAnimation.setVisible(true);
                            nextAnimation.playAnimation("appear");
                            // "appear" plays once, then a looping "idle" is queued after it.
                            nextAnimation.addAnimation("idle").setLoop(true);
                        } else {
                            // With no next page, the popup quits without waiting for a tap.
                            quit();
                        }
                    }, 0.5f);
                });
            });
        }
    }
}
