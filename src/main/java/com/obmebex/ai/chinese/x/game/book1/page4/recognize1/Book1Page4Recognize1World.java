/*
 * Runs a drag-to-match popup on top of a scene world. Four spiders each carry a card that copies
 * one of the scene's sentence sprites, and the player drags each card onto the scene sprite with
 * the same value. onBeforeInit builds, shuffles, anchors and hides the cards, and
 * markEntitiesReady then registers the stages. IntroHandler drops the spiders in and calls
 * nextStage when the last spider's intro ends. AnswerHandler makes the cards draggable: a drop
 * either returns the card to its spider or consumes it against a match, and once no card is
 * enabled the finish voices play.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.ProgressAccessor;

public class Book1Page4Recognize1World extends BasePopupWorld<Book1Page4Recognize1Game, Book1Page4Recognize1Asset, Book1Page4SceneWorld> {

    /**
     * Holds spider_1 to spider_4 in id order. Index i pairs with sentence entity i and scene
     * letter i when the cards are built.
     */
    private EntityList<SpineAnimationEntity> spiders;
    /**
     * Holds the cards in shuffled order; the card at index i rides spider i.
     */
    private EntityList<SpriteEntity> cards;

    public Book1Page4Recognize1World(Book1Page4Recognize1Asset gameAsset) {
        super(gameAsset);
    }

    private void setupStages() {
        this.addStages(new IntroHandler(), new AnswerHandler());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // get entities
        spiders = this.findEntities("spider_", 1, 4);

        this.cards = new EntityList<SpriteEntity>();

        spiders.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (spider, index) -> {
            // The card copies the sprite of the sentence entity at this index and stores the scene
            // letter at the same index as its VALUE, which onUp compares against targets.
            SpriteEntity card = new SpriteEntity(sceneWorld.sentenceEntities.get(index).getSprite());
            card.putState(ViewState.VALUE, sceneWorld.sceneLetters[index]);
            addEntity(card);
            cards.add(card);
        });
        // The shuffle comes before anchoring, so any letter can land on any spider. For example,
        // if the shuffled cards hold letters 2, 0, 3, 1, spider_1 carries the letter-2 card.
        cards.shuffle();

        cards.visit((EntityVisitor.IndexedAction<SpriteEntity>) (card, index) -> {
            Bone anchor = spiders.get(index).findBone("pos_1");
            card.addAttachment(new BoneAnchor(anchor, BoneAnchor.CENTER));
            // ASSOCIATE points back to the carrying spider. onWrongAnswer uses it to find the bone
            // to return to, and onRightAnswer uses it to play that spider's out animation.
            card.putState(ViewState.ASSOCIATE, spiders.get(index));
        });

        // Everything stays hidden until the intro shows each spider together with its card.
        spiders.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::hide);
        cards.each((ActionCallback.Visitor<SpriteEntity>) Entity::hide);

        // The word board is replayed at "in" and set to progress 1 only when it already has a
        // track on channel 0.
        if(sceneWorld.wordBoard.getTrackEntry(0) != null){

            sceneWorld.wordBoard.playSpine("in");
            sceneWorld.wordBoard.setProgress(1f);

        }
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

        // Stages are added only once the entities are ready, since IntroHandler's enter uses the
        // spiders and cards built in onBeforeInit.
        this.setupStages();
    }



    private class IntroHandler extends JadeStage {

        @Override
        public void enter() {
            playSound("word_spider_1");
            // startTalk follows playVoice and stopTalk runs when the voice ends; every voice in
            // this class uses this pairing.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // 蜘蛛动画播放
            float[] leys = {0, .5f, .25f, .75f};
            // Spider i appears after delay leys[i], so with delays 0, 0.5, 0.25 and 0.75 they show
            // in the order spider_1, spider_3, spider_2, spider_4.
            spiders.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (spider, index) -> runDelayed(() -> {
                spider.show();
                cards.get(index).show();

                spider.playSpine("in").onComplete(() -> {
                    spider.playSpine("idle").loop();
                    // 所有蜘蛛动画播放完毕
                    if(spider == spiders.last()){
                        nextStage();
                    }

                });


            }, leys[index]));


            // The speaker fades in and gets a press rotation, a press sound and a handler that
            // replays the instruction.
            speakerAnimation.fadeTo(1.0F, 0.5F);
            speakerAnimation.addTouchListener(new RotateHandler(0.9F));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // Each press replays v_1 with the speaker animation looping, and the speaker
                    // returns to idle when the voice ends.
                    Book1Page4Recognize1World.this.playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    class AnswerHandler extends JadeStage {

        private AnswerHandler() {
        }

        @Override
        public void enter() {

            cards.each((ActionCallback.Visitor<SpriteEntity>) card -> {
                // Listeners are cleared first, so each card ends up with exactly one drag listener
                // and one CardTouchListener.
                card.clearTouchListeners();
                card.addTouchListener(new DragListener());
                card.addTouchListener(new CardTouchListener(this));
            });
        }

        /**
         * Slides a card from where it was dropped back to its spider's pos_1 bone, then pins it
         * there again.
         */
        final void onWrongAnswer(SpriteEntity card) {
            SpineAnimationEntity spine = (SpineAnimationEntity) card.getViewState(ViewState.ASSOCIATE);
            playSound("revert_1");
            playVoice("v_wrong").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();

            // The same anchor code, 17, is used to read and to set the position, so the card moves
            // by one consistent reference point.
            Vector2 point = card.getAnchorPosition(17);
            Bone bone = spine.findBone("pos_1");
            FloatObject animator = new FloatObject(0);

            // value runs from 0 to 1. At 0.5 the card sits halfway from point to the bone and is
            // rotated by half of the bone's world rotation.
            animator.setListener(value -> {
                // The offset is recomputed from the bone's current world position on each update,
                // so a moving bone is followed. For example, with point (100,200), the bone at
                // (300,400) and value 0.25, the offset is (50,50) and the card sits at (150,250).
                Vector2 offset = new Vector2(bone.getWorldX(), bone.getWorldY()).sub(point).scl(value);
                card.setPositionAligned(point.cpy().add(offset), 17);
                card.setRotation(bone.getWorldRotationX() * value);
            });

            // During the tween the card has no attachment, because onDown cleared it. The
            // BoneAnchor added on completion pins it to the bone again, rotation included.
            Tween.to(animator, ProgressAccessor.PROGRESS, 0.5F)
                    .target(1F)
                    .start(getTweenManager())
                    // 还原
                    .setCallback((type, source) -> card.addAttachment(new BoneAnchor(bone, BoneAnchor.CENTER, BoneAnchor.ROTATION)));
        }

        final void onRightAnswer(SpriteEntity card, SpriteEntity other) {
            
            // Disabling both keeps them out of later target searches, and it makes the card count
            // as done in the any-enabled check below.
            card.disable();
            other.disable();
            ((SpineAnimationEntity) card.getViewState(ViewState.ASSOCIATE)).playSpine("out");
            
            playSound("right_answer_2");
            // The scene asset supplies a voice named by the card's letter value.
            playEffect(sceneWorld.sceneAsset.getVoice((String) card.getViewState(ViewState.VALUE)));
            // The move and the shrink both take 0.25 and run together; the callback fires when the
            // scale tween ends.
            card.tweenTo210(other.getPosition(), 0.25F);
            card.scaleTo(0.0F, 0.25F)
                    .setCallback((type, source) -> {

                        // The star effect appears where the card finished shrinking.
                        Vector2 position = card.getPosition();

                        // add star
                        {
                            SpineAnimationEntity effect = new SpineAnimationEntity(asset.getSpine("star"));
                            addEntity(effect);

                            // The maximum z-order draws the star above every other entity, and the
                            // star removes itself when its effect animation completes.
                            effect.setZOrder(Integer.MAX_VALUE);
                            effect.setPosition(position);
                            effect.playSpine("effect")
                                    .onComplete(() -> removeEntity(effect));
                        }

                        // remove card
                        Gdx.app.postRunnable(() -> removeEntity(card));

                        // show the target's associated entity
                        ((Entity) other.getViewState(ViewState.ASSOCIATE)).setVisible(true);

                        // check rest
                        if (!cards.any(c -> c.isEnabled())) {
                            // After all cards are matched and a delay of 1, the scene text's voice
                            // plays, then v_finish, and the stage advances when v_finish ends.
                            runLater(() -> runDelayed(() -> {
                                playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()))
                                        .onComplete(() -> {
                                            playVoice("v_finish").onComplete(() -> {
                                                        sceneWorld.stopTalk();
                                                        nextStage();
                                                    }
                                            );
                                            sceneWorld.startTalk();
                                        });

                            }, 1));

                            // The speaker loses its listeners and fades out right away, so the
                            // instruction cannot be replayed during the finish.
                            speakerAnimation.clearTouchListeners();
                            speakerAnimation.fadeTo(0f, 0.5f);
                        }
                    });
        }

        /**
         * Handles a card's press and release: the press lifts the card off its spider, and the
         * release picks between a right and a wrong answer.
         */
        class CardTouchListener extends BaseTouchHandler<SpriteEntity> {

            final AnswerHandler owner;

            CardTouchListener(AnswerHandler owner) {
                this.owner = owner;
            }

            @Override
            public void onUp(SpriteEntity card, float x, float y) {
                super.onUp(card, x, y);

                // A candidate target must be enabled, overlap the card and share its VALUE. Among
                // the candidates the one nearest the card's position wins, and an empty result
                // reaches the null check below.
                SpriteEntity target = Book1Page4Recognize1World.this.sceneWorld.spriteEntities
                        .findAll(candidate -> candidate.isEnabled() && candidate.collidesWith(card)
                                && candidate.getViewState(ViewState.VALUE).equals(card.getViewState(ViewState.VALUE)))
                        .sortWith(s -> s.getPosition().dst(card.getPosition()))
                        .first();
                if (target != null) {
                    owner.onRightAnswer(card, target);
                } else {
                    owner.onWrongAnswer(card);
                }
            }

            @Override
            public void onDown(SpriteEntity entity, float x, float y) {
                super.onDown(entity, x, y);

                Book1Page4Recognize1World.this.playSound("touch_down_1");

                // Brings the card to the front so the dragged card draws above the other cards.
                entity.bringToFront();
                // Off its spider's bone, so the drag moves it; a wrong drop anchors it there again.
                entity.clearAttachments();
            }
        }

    }
}
