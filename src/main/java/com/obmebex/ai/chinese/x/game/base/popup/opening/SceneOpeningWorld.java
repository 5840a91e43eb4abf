/*
 * Plays a scene's opening as two stages: a word frame animates in, then the scene sentence is
 * revealed from left to right while its voice plays. The world shares state with the underlying
 * scene world through sceneWorld, using its sentence sprites, word board, scene text, asset and
 * talk animation. Each stage calls finish() when its last animation or sound ends. The stages are
 * added only once entities are ready.
 */
package com.obmebex.ai.chinese.x.game.base.popup.opening;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;

import app.function.EntityOperation;
import app.render.step.ScissorStep;
import app.tween.accessors.EntityAccessor;

public class SceneOpeningWorld<G extends SceneOpeningGame, A extends SceneOpeningAsset, S extends BaseSceneWorld<?, ?>> extends BasePopupWorld<G, A, S> {

    public SceneOpeningWorld(A asset) {
        super(asset);
    }

    /**
     * Stages are added in this order, so the word frame plays before the sentence is read.
     */
    private void addOpeningStages() {
        addStages(new WordBoardSequence(), new SentenceSequence());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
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

        // Adding the stages here, after the superclass marks entities ready, means the word board
        // and sentence sprites already exist when the first stage enters.
        addOpeningStages();
    }

    private class SentenceSequence extends JadeStage {
        @Override
        public void enter() {
            // 朗读
            EntitySet sentenceSet = new EntitySet(sceneWorld.sentenceEntities);

            // The placeholder starts one unit wide at the sentence's left edge and spans its full
            // height. Attached to every sentence sprite through the scissor step, it shows only
            // the area the mask covers.
            Entity maskEntity = new PlaceholderEntity();
            maskEntity.setPosition(sentenceSet.getX(), sentenceSet.getY());
            maskEntity.setSize(1, sentenceSet.getHeight());

            ScissorStep mask = new ScissorStep(sceneWorld.getWorldViewport(), maskEntity);
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, ScissorStep>) Entity::addRenderer, mask);

            // 逐字播放
            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);

            // Reveal the sentence by widening the clipping mask
            Tween.to(maskEntity, EntityAccessor.WIDTH, sceneWorld.sceneAsset.getFloat("sentence_duration"))
                    .target(sentenceSet.getWidth())
                    .ease(Linear.INOUT)
                    .setCallback((type, source) -> {
                        EntityList<SpriteEntity> activeSentenceEntities = sceneWorld.sentenceEntities.filter(Entity::isActive);
                    })
                    .start(getTweenManager());

            // 同时语音朗读
            playEffects(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneText, new PlaybackAudio[0]))
                    .onComplete(() -> {
                        // Once the sentence voice ends, the talk animation stops at once, but
                        // hiding the sentence waits 0.5 seconds.
                        sceneWorld.stopTalk();
                        scheduleAction(() -> {
                            sceneWorld.sentenceEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
                            // 引导语
                            if (sceneWorld.sceneAsset.getVoiceInfo("v_opening") != null) {
                                playEffects(sceneWorld.sceneAsset.getVoice("v_opening", new PlaybackAudio[0]))
                                        .onComplete(() -> {
                                            sceneWorld.stopTalk();
                                            // The guide line ends the stage only after its own
                                            // voice completes, with the talk animation stopped
                                            // first.
                                            finish();
                                        });
                                sceneWorld.startTalk();
                            } else {
                                finish();
                            }
                        }, 0.5F);
                    });
            // Talking starts in the same frame as the sentence voice, so the character's mouth
            // moves while the voice is still playing.
            sceneWorld.startTalk();
        }
    }

    private class WordBoardSequence extends JadeStage {

        @Override
        public void enter() {
            // 词边框
            playEffect(sceneWorld.sceneAsset.getMusic("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            // The stage ends when the word board's "in" animation completes, not when the music
            // ends.
            sceneWorld.wordBoard.getSpineByName("in").onComplete(() -> finish());
        }
    }
}
