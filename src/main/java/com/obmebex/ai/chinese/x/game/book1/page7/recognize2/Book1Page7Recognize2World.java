/*
 * Runs a word-ordering popup as three stages added in order. IntroTask brings the board in on the
 * hand's bone and arms the speaker. DragTask lets words be dragged sideways and swapped until each
 * word matches the site below it. FinishTask bounces each word, speaks the phrase and carries the
 * board out. onBeforeInit gives sites an INDEX and a VALUE from sceneLetters, gives words the same
 * values and then shuffles them. Slot matching depends on wordEntities being re-sorted left to
 * right, so that index i means the i-th slot, and on each word's ASSOCIATE state naming its
 * current site.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import engine.framework.core.function.EntityVisitor;
import app.function.ActionCallback;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.entity.comparator.DirectionOrder;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;

import app.action.Action;
import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.LayerSwitchEffect;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;

public class Book1Page7Recognize2World extends BasePopupWorld<Book1Page7Recognize2Game, Book1Page7Recognize2Asset, Book1Page7SceneWorld> {

    /**
     * Board image, moved together with the sites and words while a hand-bone applier is active.
     */
    private SpriteEntity boardEntity;
    /**
     * Hand Spine animation that carries the board; it is visible only while in_bottom or
     * out_bottom plays.
     */
    private SpineAnimationEntity handEntity;
    /**
     * The four sites in fixed order; site i holds INDEX i (counting from 0) and VALUE
     * sceneLetters[i], and this class never changes either value.
     */
    private EntityList<SpineAnimationEntity> siteEntities;
    /**
     * The four word images; each left-to-right sort rewrites their list order, so indices follow
     * screen position rather than word_n names.
     */
    private EntityList<SpriteEntity> wordEntities;

    public Book1Page7Recognize2World(Book1Page7Recognize2Asset asset) {
        super(asset);
    }

    // true when no word stands on its own slot
    private boolean noWordOnOwnSlot() {
        // Relies on the list being in left-to-right order. On the first call from onBeforeInit the
        // words are still in word_1 to word_4 order with VALUE sceneLetters[i], so word 0 matches
        // at once and the shuffle loop runs at least once.
        for (int i = 0; i < wordEntities.size(); i++) {
            SpriteEntity wordEntity = wordEntities.get(i);
            String actualValue = (String) wordEntity.getViewState(ViewState.VALUE);
            // Values are compared as strings, so with a repeated letter a word sitting on another
            // slot that holds the same letter also counts as being on its own slot.
            if (actualValue.equals(sceneWorld.sceneLetters[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Final stage: plays each word's bounce and waits through FinishCondition for the last bounce
     * to end. It then speaks the phrase and v_finish, after which the hand pulls the board out and
     * nextStage runs.
     */
    class FinishTask extends JadeStage {

        /**
         * Only the rightmost word's sequence sets this flag; FinishCondition reads it through
         * areBouncesDone.
         */
        private boolean bouncesDone = false;

        private FinishTask() {
        }

        @Override
        public void enter() {
            // Sorting first makes last() the rightmost word, whose completion ends the wait.
            wordEntities.sortWith(DirectionComparator.LEFT_TO_RIGHT);
            wordEntities.execute(entity -> {
                // Places the pivot at the horizontal middle and at y = height, so the squash and
                // stretch scale around that edge rather than around the center.
                entity.setOrigin(entity.getWidth() / 2.0f, entity.getHeight());
                // For each word the sequence stretches it to 1.09 wide and 0.88 tall, plays
                // bubble_4 and speaks the word's own letter voice. The word then moves to centerY
                // minus 78 while its scale returns to 1, moves back, squashes to 0.9 tall and
                // recovers. Both Y targets use getCenterY as read while the sequence is built, so
                // a word centered at 500 goes to 422 and returns to 500.
                new SequenceBuilder()
                        .add(Tween.to(entity, EntityAccessor.SCALE_X, 0.13333334f).target(1.09f).ease(Linear.INOUT))
                        .add(Tween.to(entity, EntityAccessor.SCALE_Y, 0.13333334f).target(0.88f).ease(Linear.INOUT))
                        .add(Audio.effect("bubble_4"))
                        .append(() -> {
                            playEffects(new PlaybackAudio[]{sceneWorld.sceneAsset
                                    .getVoice((String) entity.getViewState(ViewState.VALUE), new PlaybackAudio[0])});
                        })
                        .add(Tween.to(entity, EntityAccessor.Y_CENTER, 0.2f).target(entity.getCenterY() - 78.0f).ease(Quad.OUT))
                        .add(Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1.0f).ease(Quad.OUT))
                        .add(Tween.to(entity, EntityAccessor.Y_CENTER, 0.13333334f).target(entity.getCenterY()).ease(Linear.INOUT))
                        .add(Tween.to(entity, EntityAccessor.SCALE_Y, 0.1f).target(0.9f).ease(Linear.INOUT))
                        .add(Tween.to(entity, EntityAccessor.SCALE_Y, 0.13333334f).target(1.0f).ease(Linear.INOUT))
                        .onComplete(() -> {
                            // The earlier words' completions are not counted; only the rightmost
                            // word's completion sets the flag.
                            if (entity == wordEntities.last()) {
                                bouncesDone = true;
                            }
                        })
                        .start(getActionManager());
            }, 0.8f);

            // The phrase waits until bouncesDone is set, not just until the bounces start.
            runWhen(new FinishCondition(this), () -> {
                // The voice for the whole scene text plays first, then v_finish. The talk
                // animation starts when v_finish starts and stops when it ends.
                playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText(), new PlaybackAudio[0]))
                        .onComplete(() -> {
                            playVoice("v_finish").onComplete(() -> {
                                sceneWorld.stopTalk();
                                playEffect("word_board_2");
                                // Groups the board, sites and words so that one setX/setY call
                                // moves them all with the bone on each update.
                                EntitySet entitySet = new EntitySet(boardEntity)
                                        .addEntities(siteEntities)
                                        .addEntities(wordEntities);
                                // the board follows the hand's "object" bone
                                addValueApplier((ValueApplier<GameWorld>) (target, delta) -> {
                                    entitySet.setX(handEntity.findBone("object").getX());
                                    entitySet.setY(handEntity.findBone("object").getY());
                                });
                                handEntity.setVisible(true);
                                // When out_bottom ends, the hand is hidden and clearUpdaters is
                                // called before nextStage, in the same order IntroTask uses.
                                handEntity.getSpineByName("out_bottom").onComplete(() -> {
                                    handEntity.setVisible(false);
                                    clearUpdaters();
                                    nextStage();
                                });
                            });
                            sceneWorld.startTalk();
                        });
            });
        }

        public boolean areBouncesDone() {
            return bouncesDone;
        }
    }

    /**
     * Interactive stage in which words are dragged horizontally and swap slots with any word they
     * overlap. Each move ends with the word tweening into a slot and re-checking which site it
     * sits on.
     */
    public class DragTask extends JadeStage {
        /**
         * Home slot of the dragged word: set on press, replaced by the vacated slot on each swap,
         * and read and set to null on release.
         */
        private Vector2 lastPosition;

        /**
         * Returns true once, after sorting, each word's VALUE equals the VALUE of the site with
         * the same index; the first mismatch returns false.
         */
        private boolean isSolved() {
            wordEntities.sortWith(new DirectionComparator(DirectionOrder.LEFT_TO_RIGHT));
            for (int i = 0; i < wordEntities.size(); i++) {
                SpriteEntity wordEntity = wordEntities.get(i);
                SpineAnimationEntity associate = findAssociate(wordEntity);
                String associatedValue = (String) associate.getViewState(ViewState.VALUE);
                Object word = wordEntity.getViewState(ViewState.VALUE);
                if (!associatedValue.equals(word)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void enter() {
            // Each word gets four listeners: rotation, layer switch, a press handler and the drag
            // handler. All of them are removed together once the puzzle is solved.
            wordEntities.each((EntityOperation<SpriteEntity, RotateHandler>) Entity::addTouchListener, new RotateHandler(1.2f));
            wordEntities.each((EntityOperation<SpriteEntity, LayerSwitchEffect>) Entity::addTouchListener, new LayerSwitchEffect(0.5f));
            wordEntities.each((EntityOperation<SpriteEntity, BaseTouchHandler<SpriteEntity>>) Entity::addTouchListener,
                    new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    playEffect("touch_down_1");

                    // Remembers where the word started, so a release or a swap can send a word
                    // back to this slot.
                    lastPosition = entity.getPosition();
                    // Stops the site the word currently claims, since the word is leaving it.
                    stopAssociate(entity);
                }

                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                }
            });
            wordEntities.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener() {
                @Override
                public void onDrag(Entity entity, float x, float y, float offsetX, float offsetY, float stageX, float stageY) {
                    DragTask.this.world.getTweenManager().killTarget(entity, 210);
                    // Only X follows the touch, so words stay on their row.
                    entity.setX(offsetX + stageX);

                    // swap with the first word that overlaps the dragged one
                    for (SpriteEntity wordEntity : wordEntities) {
                        // In this class a word is disabled only while it tweens after a swap or a
                        // release, so a word that is already moving is not swapped again.
                        if (wordEntity == entity || !wordEntity.isEnabled()) {
                            continue;
                        }
                        // Overlap counts either way: the other word contains the dragged word's
                        // center, or the dragged word contains the other word's center.
                        if (wordEntity.containsPoint(entity.getCenterPosition()) || entity.containsPoint(wordEntity.getCenterPosition())) {
                            wordEntity.disable();
                            stopAssociate(wordEntity);
                            // The overlapped word slides into the dragged word's home slot over
                            // 0.5 s. On arrival it is re-enabled, its ASSOCIATE is recomputed from
                            // the new sort, and its site plays right if the word now matches.
                            wordEntity.moveToX(lastPosition.x, 0.5f)
                                    .setCallback((type, source) -> {
                                        wordEntity.enable();
                                        wordEntity.putState(ViewState.ASSOCIATE, findAssociate(wordEntity));
                                        if (isCorrect(wordEntity)) {
                                            playCorrect(wordEntity);
                                        }
                                    });
                            // The dragged word now owns the slot the swapped word is leaving; the
                            // break allows at most one swap per drag event.
                            lastPosition = wordEntity.getPosition();
                            break;
                        }
                    }
                }

                @Override
                public void onDragEnd(Entity entity, float x, float y, float offsetX, float offsetY, float stageX, float stageY) {
                    // Stays disabled during the return tween, so other drags cannot swap it.
                    entity.disable();
                    // The target x is read here, so setting lastPosition to null below does not
                    // affect this tween.
                    entity.moveToX(lastPosition.x, 0.5f)
                            .setCallback((type, source) -> {
                                entity.enable();

                                ViewState associateViewState = ViewState.ASSOCIATE;
                                SpriteEntity wordEntity = (SpriteEntity) entity;
                                entity.putState(associateViewState, findAssociate(wordEntity));
                                if (isCorrect(wordEntity)) {
                                    playCorrect(wordEntity);
                                }
                                // Checked after every settled release. Once solved, touch is
                                // removed from the words and the speaker, the speaker fades out
                                // over 0.5 s, and the next stage starts 1 s later.
                                if (isSolved()) {
                                    wordEntities.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);
                                    runDelayed(() -> nextStage(), 1.0f);
                                    speakerAnimation.clearTouchListeners();
                                    speakerAnimation.fadeTo(0.0f, 0.5f);
                                }
                            });
                    lastPosition = null;
                }
            });
        }

        /**
         * Plays the correct sound and the current site's right animation, then loops idle;
         * ASSOCIATE must already point at the new site.
         */
        private void playCorrect(SpriteEntity entity) {
            playEffect("correct_location_1");
            SpineAnimationEntity associate = (SpineAnimationEntity) entity.getViewState(ViewState.ASSOCIATE);
            associate.getSpineByName("right")
                    .onComplete(() -> associate.getSpineByName("idle").loop());
        }

        private void stopAssociate(SpriteEntity entity) {
            // Uses the stored ASSOCIATE, which stays the previous site until the word's tween
            // callback recomputes it.
            SpineAnimationEntity animationEntity = (SpineAnimationEntity) entity.getViewState(ViewState.ASSOCIATE);
            animationEntity.stop();
        }

        private boolean isCorrect(SpriteEntity entity) {
            // Sorts again because drags change x, then compares the word with the site at its
            // sorted index.
            wordEntities.sortWith(new DirectionComparator(DirectionOrder.LEFT_TO_RIGHT));
            SpineAnimationEntity associate = findAssociate(entity);
            String associateValue = (String) associate.getViewState(ViewState.VALUE);
            return associateValue.equals(entity.getViewState(ViewState.VALUE));
        }

        // the site under the word's current left-to-right slot
        private SpineAnimationEntity findAssociate(SpriteEntity entity) {
            // Example: a word sorted second from the left has index 1 and maps to the site with
            // INDEX 1, which is site_2, whatever its own word_n name is.
            wordEntities.sortWith(new DirectionComparator(DirectionOrder.LEFT_TO_RIGHT));
            int index = wordEntities.indexOf(entity);
            return siteEntities
                    .find(site -> Integer.valueOf(index).equals(site.getViewState(ViewState.INDEX)));
        }
    }

    /**
     * First stage: shows the board, sites and words, lets the hand carry them in, and arms the
     * speaker so that it replays v_1.
     */
    private class IntroTask extends JadeStage {
        @Override
        public void enter() {
            boardEntity.setVisible(true);
            siteEntities.each((EntityOperation<SpineAnimationEntity, Boolean>) Entity::setVisible, true);
            wordEntities.each((EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, true);

            EntitySet entitySet = new EntitySet(boardEntity)
                    .addEntities(siteEntities)
                    .addEntities(wordEntities);
            // the board follows the hand's "object" bone
            addValueApplier((ValueApplier<GameWorld>) (target, delta) -> {
                entitySet.setX(handEntity.findBone("object").getX());
                entitySet.setY(handEntity.findBone("object").getY());
            });

            playEffect("word_board_1");
            // The talk animation runs while v_1 plays.
            playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            handEntity.setVisible(true);
            // When in_bottom ends, the hand is hidden, clearUpdaters is called and the drag stage
            // begins.
            handEntity.getSpineByName("in_bottom").onComplete(() -> {
                handEntity.setVisible(false);
                clearUpdaters();
                nextStage();
            });
            // The speaker fades in here; DragTask fades it out and clears these listeners once the
            // puzzle is solved.
            speakerAnimation.fadeTo(1.0f, 0.5f);
            speakerAnimation.addTouchListener(new RotateHandler(0.9f));
            speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // Each tap replays v_1 with the talk animation and switches the speaker to a
                    // looping speaker animation until the voice ends, then back to idle.
                    playVoice("v_1").onComplete(() -> {
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // The board and hand stay hidden until IntroTask shows them.
        boardEntity = (SpriteEntity) getEntity("board");
        boardEntity.setVisible(false);
        handEntity = (SpineAnimationEntity) getEntity("hand");
        handEntity.setVisible(false);
        String[] sceneLetters = sceneWorld.sceneLetters;

        // The visitor index i starts at 0, so site_1 gets INDEX 0 and sceneLetters[0];
        // sceneLetters needs at least four entries.
        siteEntities = findEntities("site_", 1, 4);
        siteEntities.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (entity, i) -> {
            entity.setVisible(false);
            entity.putState(ViewState.INDEX, i);
            entity.putState(ViewState.VALUE, sceneLetters[i]);
        });

        wordEntities = findEntities("word_", 1, 4);
        // Words start with the same values as the sites at their index, which is the solved layout
        // that the shuffle below breaks.
        wordEntities.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, i) -> {
            entity.setVisible(false);
            entity.putState(ViewState.VALUE, sceneLetters[i]);
        });

        // shuffle until no word is left on its own slot
        while (!noWordOnOwnSlot()) {
            // Re-sorting after each shuffle keeps the list index equal to slot order for the
            // check.
            wordEntities.shuffle(17, 80);
            wordEntities.sortWith(DirectionComparator.LEFT_TO_RIGHT);
        }
        // After the shuffle, the i-th word from the left claims site i; stopAssociate and
        // playCorrect read this until a move recomputes it.
        wordEntities.visit((EntityVisitor.IndexedAction<SpriteEntity>) (entity, i) -> entity.putState(ViewState.ASSOCIATE, siteEntities.get(i)));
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
        // Stages are added only once the entities are ready, in the order intro, drag, finish, and
        // each nextStage call moves on to the next one.
        setupStages();
    }

    private void setupStages() {
        addStages(new JadeStage[]{
                new IntroTask(),
                new DragTask(),
                new FinishTask()
        });
    }

}
