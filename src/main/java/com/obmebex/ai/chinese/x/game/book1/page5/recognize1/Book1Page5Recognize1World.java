/*
 * Runs a two-card drag-and-match popup on top of the page-five scene world: two ants carry word
 * cards, the player drags each card onto the matching scene sprite, and a finish stage replays the
 * sentence. onBeforeInit builds the ants and cards, markEntitiesReady installs three stages, and
 * each stage calls nextStage to hand over. A card points to its ant through ViewState.ASSOCIATE
 * and holds its word in ViewState.VALUE. The answer stage shrinks wordEntities and antEntities as
 * matches land, and allMatched reads the ant list to decide when to move on.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import app.function.EntityOperation;
import engine.framework.core.function.EntityVisitor;
import app.animation.ease.Easings;
import e.f.c.a.spine.SpineAnimationAction;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.List;

public class Book1Page5Recognize1World
        extends BasePopupWorld<Book1Page5Recognize1Game, Book1Page5Recognize1Asset, Book1Page5SceneWorld> {

    /**
     * Key under which each card keeps its own BoneAnchor, so that playWrongAnswer can reattach it
     * after onDown has cleared all attachments.
     */
    private static String boneLinkKey = "bone_link";

    /**
     * Ants still on stage. An ant leaves this list only when its exit sequence after a right
     * answer completes, and allMatched is true once the list is empty.
     */
    private EntityList<SpineAnimationEntity> antEntities;
    /**
     * Cards not yet matched; playRightAnswer removes a card as soon as it is dropped correctly,
     * before its fly-in tween ends.
     */
    private EntityList<SpriteEntity> wordEntities;
    private SpineAnimationEntity handEntity;

    public Book1Page5Recognize1World(Book1Page5Recognize1Asset asset) {
        super(asset);
    }

    /**
     * Order matters: AntIntro, AnswerHandler and FinishTask each end by calling nextStage, which
     * moves to the next entry in this array.
     */
    private void setupStages() {
        setStages(new JadeStage[] {
                new AntIntro(),
                new AnswerHandler(),
                new FinishTask()
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        antEntities = new EntityList<>(new SpineAnimationEntity[] {
                (SpineAnimationEntity) getEntity("scene_ant_1"),
                (SpineAnimationEntity) getEntity("scene_ant_2")
        });
        // Each ant's att_1 slot shows the texture word_<letter> for sceneLetters at the ant's list
        // index, so scene_ant_1 gets letter 0 and scene_ant_2 gets letter 1; the switch from idle
        // to out_idle is blended over 0.2 s.
        antEntities.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (ant, index) -> {
            ant.setAttachmentTexture("att_1", sceneWorld.sceneAsset.getTextureRegion("word_" + sceneWorld.sceneLetters[index]), true);
            ant.setMix("idle", "out_idle", 0.2f);
        });
        antEntities.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible, false);
        wordEntities = new EntityList<>();
        // Pairs card i with ant i. This runs before sortWith, so the pairing follows the asset
        // order scene_ant_1, scene_ant_2, and sceneLetters needs at least two entries.
        for (int i = 0; i < 2; i++) {
            String word = sceneWorld.sceneLetters[i];
            SpineAnimationEntity entity = antEntities.get(i);
            SpriteEntity wordEntity = new SpriteEntity(sceneWorld.sceneAsset.getTextureRegion("word_" + word));
            wordEntity.setVisible(false);
            wordEntity.setEnabled(false);
            // The card follows the ant's pos_1 bone in both position and rotation; the same anchor
            // is stored under boneLinkKey below so it can be restored later.
            wordEntity.addAttachment(new BoneAnchor(entity.findBone("pos_1"), BoneAnchor.CENTER, BoneAnchor.ROTATION));
            wordEntity.putState(ViewState.VALUE, word);
            wordEntity.putState(ViewState.ASSOCIATE, entity);
            wordEntity.putData(boneLinkKey, wordEntity.getAttachment(BoneAnchor.class));
            addEntity(wordEntity);
            wordEntities.add(wordEntity);
        }
        // Raises the ants above the cards just added, then orders the list left to right for the
        // intro's per-ant pass.
        bringToFront(antEntities.toArray(new SpineAnimationEntity[0]));
        antEntities.sortWith(DirectionComparator.LEFT_TO_RIGHT);
        handEntity = (SpineAnimationEntity) getEntity("hand");
        handEntity.getTrackEntryByName("out_bottom");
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
        // Stages are installed here, after onBeforeInit has filled antEntities, wordEntities and
        // handEntity, which the stages use.
        setupStages();
    }

    private class AntIntro extends JadeStage {
        @Override
        public void enter() {
            // Shows each ant, which plays in and then a looping idle. Only the callback for the
            // ant whose index is size - 1 (index 1 with two ants) calls nextStage.
            antEntities.execute((ant, index, size) -> {
                        ant.setVisible(true);
                        new SequenceBuilder()
                                .append(SpineAnimationAction.create(ant, "in"))
                                .add(SpineAnimationAction.create(ant, "idle").loop())
                                .onComplete(() -> {
                                    // move on once the last ant has entered
                                    if (size == index + 1) {
                                        nextStage();
                                    }
                                })
                                .start(getActionManager());
                    },
                    0.33333334f);
            playSound("word_ant_1");
        }
    }

    /**
     * Answer stage: owns the touch logic for the cards and the speaker, and decides when all
     * matches are done; it is package-visible so AllMatchedCondition can hold it.
     */
    class AnswerHandler extends JadeStage {
        @Override
        public void enter() {
            // The opening prompt v_1 plays with the scene's talk animation, which stops when the
            // voice ends.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            speakerAnimation.fadeTo(1, 0.5f);
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            // Touching the speaker replays v_1 and switches it to its speaker loop, then returns
            // it to idle when the voice ends; the rotate and sound handlers above add feedback to
            // the same touch.
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });

            // Clearing first leaves each card with exactly the two handlers added next. The new
            // AnswerListener and the new DragListener are each created once and shared by both
            // cards; AnswerListener keeps no state.
            wordEntities.each(Entity::clearTouchHandlers);
            wordEntities.each((EntityOperation<SpriteEntity, AnswerListener>) Entity::addTouchHandler, new AnswerListener());
            wordEntities.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchHandler, new DragListener());
            wordEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);
            // Cards become visible and touchable but at alpha 0, so what shows is the word drawn
            // in the ant's att_1 slot; onDown swaps the two by hiding the slot and setting the
            // card to alpha 1.
            wordEntities.each((EntityOperation<SpriteEntity, Float>) Entity::setAlpha, 0f);
            wordEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled, true);
        }

        /**
         * Becomes true only after every ant has finished its exit and left antEntities, which
         * happens later than wordEntities emptying.
         */
        public boolean allMatched() {
            return antEntities.size() == 0;
        }

        // Wobbles the card, then glides it back onto its ant's bone.
        final void playWrongAnswer(SpriteEntity entity) {
            // Worked angles for a start angle θ: θ-18, θ+13.5, then the loop's single pass with
            // count 1 gives θ-9 and θ+4.5, then back to θ. The five steps take about 0.47 s.
            playSound("wrong_answer_2");
            float originAngle = entity.getRotation();
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.058333334f)
                    .target(originAngle - 18)
                    .ease(Easings.QUAD_OUT));
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.11666667f)
                    .target(originAngle + 18 - 4.5f)
                    .ease(Easings.QUAD_IN_OUT));
            for (int i = 0; i < 1; ++i) {
                int count = (i + 1);
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.11666667f)
                        .target(originAngle - (18 - count * 4.5f * 2))
                        .ease(Easings.QUAD_IN_OUT));
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.11666667f)
                        .target(originAngle + 18 - (count * 2 + 1) * 4.5f)
                        .ease(Easings.QUAD_IN_OUT));
            }

            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.058333334f)
                    .target(originAngle)
                    .ease(Easings.QUAD_IN));
            // Start point and angle are read when the method is called, before the wobble runs, so
            // endRotation equals originAngle here.
            Vector2 origin = entity.getPosition();
            float endRotation = entity.getRotation();
            Bone bone = ((SpineAnimationEntity) entity.getViewState(ViewState.ASSOCIATE)).findBone("pos_1");
            FloatObject progress = new FloatObject(0);
            // For progress t from 0 to 1, the card moves linearly from origin toward the bone's
            // current world position and rotation. With origin (100, 50), the bone at (300, 250)
            // and t = 0.5, the card sits at (200, 150). cpy keeps origin unchanged between
            // updates.
            progress.setListener(t -> {
                entity.setPosition(origin.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(origin).scl(t)));
                entity.setRotation(endRotation + (bone.getWorldRotationX() - endRotation) * t);
            });
            Tween tween = Tween.to(progress, ProgressAccessor.PROGRESS, 0.2f)
                    .target(1);
            // The glide follows the wobble, and only after both finish is the card re-enabled and
            // its stored bone anchor reattached, so it follows its ant again.
            new SequenceBuilder()
                    .add(timeline)
                    .add(tween)
                    .onComplete(() -> {
                        entity.setEnabled(true);
                        entity.addAttachment((Anchor) entity.getData(boneLinkKey));
                    })
                    .start(getActionManager());
        }

        private void playRightAnswer(SpriteEntity entity, SpriteEntity zone) {
            SpineAnimationEntity target = (SpineAnimationEntity) entity.getViewState(ViewState.ASSOCIATE);
            // The ant exits with out_effect, the word_ant_2 sound, a looping out_idle and a 3 s
            // slide left by the view height in pixels, measured from its x at this call. It is
            // removed from antEntities only at the end.
            new SequenceBuilder()
                    .append(SpineAnimationAction.create(target, "out_effect"))
                    .add(Audio.create("word_ant_2"))
                    .add(SpineAnimationAction.create(target, "out_idle").loop())
                    .add(Tween.to(target, EntityAccessor.X, 3f)
                            .target(target.getX() - getViewHeightPx()))
                    .onComplete(() -> antEntities.remove(target))
                    .start(getActionManager());
            playSound("right_answer_2");
            // Also plays the scene voice for the card's VALUE word.
            playEffects(new PlaybackAudio[] {sceneWorld.sceneAsset
                    .getVoice((String) entity.getViewState(ViewState.VALUE), new PlaybackAudio[0])});
            // The card's center tweens to the zone's center over 0.5 s. The callback then drops a
            // star at the card's position, removes the star when its effect ends, and reveals the
            // zone's ASSOCIATE entity.
            Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.5f)
                    .target(zone.getCenterX(), zone.getCenterY())
                    .setCallback((type, source) -> {
                        Vector2 origin = entity.getPosition();
                        SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
                        star.setZOrder(Integer.MAX_VALUE);
                        star.placeAt(origin);
                        star.getSpineByName("effect").onComplete(() -> removeEntity(star));
                        addEntity(star);
                        // Removal of the card is posted to run on a later frame rather than inside
                        // this tween callback.
                        Gdx.app.postRunnable(() -> removeEntity(entity));
                        Entity zoneTarget = (Entity) zone.getViewState(ViewState.ASSOCIATE);
                        zoneTarget.setVisible(true);
                    })
                    .start(getTweenManager());
            // The card leaves wordEntities at once, so the second correct drop enters the block
            // below while both ants are still exiting. runWhen then waits on AllMatchedCondition,
            // and runLater defers nextStage once more.
            wordEntities.remove(entity);
            if (wordEntities.size() == 0) {
                runWhen(new AllMatchedCondition(this),
                        () -> runLater(() -> nextStage()));
                // Once no cards remain, the speaker stops responding to touch and fades out.
                speakerAnimation.clearTouchHandlers();
                speakerAnimation.fadeTo(0, 0.5f);
            }
        }

        /**
         * Shared by both cards: on release it decides right or wrong, and on press it prepares the
         * card for dragging.
         */
        class AnswerListener extends BaseTouchHandler<SpriteEntity> {

            @Override
            public void onUp(SpriteEntity entity, float x, float y) {
                // Looks for the first scene sprite that overlaps the released card and carries the
                // same VALUE word; finding none sends the card back to its ant.
                SpriteEntity match = sceneWorld.spriteEntities.find(new EntityMatcher(entity));
                if (match != null) {
                    playRightAnswer(entity, match);
                } else {
                    playWrongAnswer(entity);
                }
            }

            @Override
            public void onDown(SpriteEntity dragger, float x, float y) {
                playSound("touch_down_1");
                // The card stays disabled until playWrongAnswer re-enables it, or until it is
                // removed after a right drop.
                dragger.setEnabled(false);
                dragger.setDepth(1);
                // Clearing attachments frees the card from the ant's bone. The slot's alpha goes
                // to 0 and the card's to 1, so the word appears to lift off the ant, and its
                // rotation eases to 0 in 0.1 s.
                dragger.clearAttachments();
                ((SpineAnimationEntity) dragger.getViewState(ViewState.ASSOCIATE)).findSlot("att_1").getColor().a = 0;
                dragger.setAlpha(1f);
                Tween.to(dragger, EntityAccessor.ROTATION, 0.1f).target(0f).start(getTweenManager());
            }
        }
    }

    /**
     * Finish stage: after the scene's sentence voice, the sentence cards ride the hand's exit, and
     * v_finish plays before the last nextStage.
     */
    private class FinishTask extends JadeStage {
        @Override
        public void enter() {
            playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneText, new PlaybackAudio[0]))
                    .onComplete(() -> {
                        // let the hand carry the sentence cards along with its "object" bone
                        sceneWorld.sentenceEntities.each((SpriteEntity entity) -> {
                            // A copy of the current anchors is saved, because clearAttachments on
                            // the next line would otherwise leave nothing to restore.
                            entity.putData("ORIGIN_LINKS", new ArrayList<>(entity.getAttachments()));
                            entity.clearAttachments();
                            // Keeps the card's current vertical distance from the hand's object
                            // bone: offset is centerY minus the bone's y now, and is reapplied each update.
                            float offset = entity.getCenterY() - handEntity.findBone("object").getY();
                            // With centerY 500 and bone y 120, the offset is 380, so a bone at y
                            // 80 puts the card's center at 460; x is left untouched.
                            entity.addAttachment(handEntity.findBone("object"),
                                    (source, target) -> target.setCenterY(source.getY() + offset));
                        });

                        // When the hand's out_bottom animation finishes, each card is hidden and
                        // the anchors saved in ORIGIN_LINKS are put back in their original order.
                        handEntity.getSpineByName("out_bottom")
                                .onComplete(() -> {
                                    sceneWorld.sentenceEntities.each(entity -> {
                                        entity.setVisible(false);
                                        entity.clearAttachments();
                                        for (Anchor anchor : (List<Anchor>) entity.getData("ORIGIN_LINKS")) {
                                            entity.addAttachment(anchor);
                                        }
                                    });
                                });


                        // v_finish plays with the talk animation on. Its end, not the hand's, is
                        // what calls nextStage.
                        playEffects(new PlaybackAudio[] {sceneWorld.sceneAsset.getVoice("v_finish", new PlaybackAudio[0])})
                                .onComplete(() -> {
                                    sceneWorld.stopTalk();
                                    nextStage();
                                });
                        sceneWorld.startTalk();
                    })
            ;

        }
    }
}
