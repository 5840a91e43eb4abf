/*
 * Runs a bubble-popping game over the scene's word board as a fixed sequence of stages: an intro,
 * three rounds, a finish voice and an outro. Each round builds bubbles holding 太, 小 and distractor
 * words, attaches them to bones of the in_mode animation, prompts by voice, and waits until both
 * correct bubbles are tapped; the wrong ones are then cleared. Every stage advances by calling
 * nextStage() from a callback, so the sequence moves on only when an animation, voice or timer
 * finishes. The shared bubbles list is rebuilt each round and shrinks as correct bubbles are
 * tapped.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import app.function.ActionCallback;
import engine.framework.core.function.EntityVisitor;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import app.function.EntityOperation;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book1Page6Recognize2World extends
        BasePopupWorld<Book1Page6Recognize2Game, Book1Page6Recognize2Asset, Book1Page6SceneWorld> {

    /**
     * Distractor words; none of them is 太 or 小, so only the two target bubbles get FLAG true, and
     * the remaining-count check in AnswerStep relies on that.
     */
    private static String[] wordPool = {"大", "天", "木", "火"};

    /**
     * Bubbles of the current round: BubbleSpawnStep refills it, showRight drops each tapped
     * correct bubble, and RightBubbleStep removes the rest from the world.
     */
    private EntityList<SpineAnimationEntity> bubbles;

    /**
     * Animation whose pos_1 to pos_6 bones carry the bubbles; each round uses its in_1, in_2 or
     * in_3 animation.
     */
    private SpineAnimationEntity modeAnimation;

    public Book1Page6Recognize2World(Book1Page6Recognize2Asset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        {
            // words on the board, hidden until the round that shows them is solved
            EntityList<SpriteEntity> miniWords = new EntityList<>(
                    (SpriteEntity) getEntity("step1_太"),
                    ((SpriteEntity) getEntity("step1_小")),
                    ((SpriteEntity) getEntity("step2_太")),
                    ((SpriteEntity) getEntity("step2_小")),
                    ((SpriteEntity) getEntity("step3_太")),
                    ((SpriteEntity) getEntity("step3_小"))
            );
            // All six board words are anchored to the word board's pos_1 bone, centred on Y; the
            // cast tells each() to hand the Anchor argument to replaceAttachment.
            miniWords.each((EntityOperation<SpriteEntity, Anchor>) Entity::replaceAttachment, new BoneAnchor(sceneWorld.wordBoard.findBone("pos_1"),
                    BoneAnchor.CENTER_Y));
            miniWords.each(Entity::setVisible, false);
        }
        bubbles = new EntityList<>();
        modeAnimation = (SpineAnimationEntity) getEntity("in_mode");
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

        setupStages();
    }

    private void setupStages() {
        addStages(
                new IntroStep(),
                new BubbleSpawnStep(0),
                new PromptStep(0),
                new AnswerStep(0),
                new RightBubbleStep(),
                new BubbleSpawnStep(1),
                new PromptStep(1),
                new AnswerStep(1),
                new RightBubbleStep(),
                new BubbleSpawnStep(2),
                new PromptStep(2),
                new AnswerStep(2),
                new RightBubbleStep(),
                new FinishStep(),
                new OutroStep()
        );
    }

    /**
     * Waits for both correct bubbles of round stage (0 to 2) to be tapped; wrong taps give
     * feedback and let that bubble be tapped again. It is package-visible so AnswerStepCondition
     * can query it.
     */
    class AnswerStep extends JadeStage {

        private int stage;

        private AnswerStep(int i) {
            stage = i;
        }

        @Override
        public void enter() {
            // Every bubble gets one handler: onDown disables touch at once so a bubble cannot be
            // handled twice while it reacts, and onUp then sorts it by its FLAG state.
            bubbles.each(Entity::addTouchHandler, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onUp(SpineAnimationEntity entity, float tx, float ty) {
                    if ((boolean) entity.getViewState(ViewState.FLAG)) {
                        showRight(entity);
                    } else {
                        showWrong(entity);
                    }
                }

                @Override
                public void onDown(SpineAnimationEntity entity, float tx, float ty) {
                    entity.setTouchEnabled(false);
                }
            });
            // the round ends once only the wrong bubbles are left
            runWhen(new AnswerStepCondition(this), () -> {
                // The remaining wrong bubbles and the speaker lose their handlers; clearing the
                // speaker also drops the three handlers PromptStep added this round, so they do
                // not pile up across rounds.
                bubbles.each((ActionCallback.Visitor<SpineAnimationEntity>) Entity::clearTouchHandlers);
                speakerAnimation.clearTouchHandlers();
                // Only after the last round does the speaker fade out; in earlier rounds the next
                // PromptStep fades it in again.
                if (stage == 2) {
                    speakerAnimation.fadeTo(0, 0.5f);
                }
                runLater(() -> nextStage(), 1.5f);
            });
        }

        /**
         * Handles a correct tap. Touch is never re-enabled, so each correct bubble counts once.
         * The bubble leaves the list at once, which is what areRightBubblesGone counts, but stays
         * in the world until its right animation completes.
         */
        private void showRight(SpineAnimationEntity entity) {
            playEffect("right_answer_1");
            playEffects(sceneWorld.sceneAsset.getVoice((String) entity.getViewState(ViewState.VALUE)));
            bubbles.remove(entity);
            entity.getSpineByName("right").onComplete(() -> {
                removeEntity(entity);
            });
            Entity boxEntity = sceneWorld.spriteEntities.find(new MatchingWordFilter(entity));
            // Board word name is step{round + 1}_{word}, e.g. round 0 with 太 gives "step1_太",
            // matching an AssetInfo entry.
            Entity miniWord = getEntity("step" + (stage + 1) + "_" + entity.getViewState(ViewState.VALUE));
            Vector2 position = boxEntity.getPosition();
            SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
            // Maximum z-order keeps the star above every other entity; the star sits on the
            // scene's matching box and removes itself when its effect animation completes.
            star.setZOrder(Integer.MAX_VALUE);
            star.setPosition(position);
            star.getSpineByName("effect").onComplete(() -> {
                removeEntity(star);
            });
            addEntity(star);
            miniWord.setVisible(true);
        }

        /**
         * A wrong bubble stays in the list and regains touch only after its wrong animation
         * completes; talk runs until the v_wrong voice completes.
         */
        private void showWrong(SpineAnimationEntity entity) {
            playEffect("wrong_answer_2");
            playVoice("v_wrong").onComplete(()->{sceneWorld.stopTalk();});
            sceneWorld.startTalk();
            entity.getSpineByName("wrong").onComplete(()->{
                entity.setTouchEnabled(true);
            });
        }

        public boolean areRightBubblesGone() {
            // Each round starts with stage + 4 bubbles (two targets plus stage + 2 distractors),
            // so a count of stage + 2 means both targets are gone; e.g. round 1 starts with 5 and
            // ends its answer step with 3 left.
            return bubbles.size() == stage + 2;
        }
    }

    private class RightBubbleStep extends JadeStage {
        @Override
        public void enter() {
            // Sound for the leftover bubbles disappearing; each leaves the world when its right
            // animation completes.
            playEffect("bubble_2");
            // nextStage() fires only from the last bubble's callback. The list holds round + 2 ≥ 2
            // bubbles here, so it is never empty and the sequence always advances.
            bubbles.eachWithCount((entity, i, count) -> {
                entity.getSpineByName("right").onComplete(() -> {
                    removeEntity(entity);
                    if (i == count - 1) {
                        nextStage();
                    }
                });
            });
        }
    }

    /**
     * Speaks the round's prompt, brings the bubbles in on the mode animation and makes the speaker
     * tappable to repeat the prompt.
     */
    private class PromptStep extends JadeStage {
        private int stage;

        private PromptStep(int i) {
            stage = i;
        }

        @Override
        public void enter() {
            // Shows bubble i on bone pos_(i + 1), following its position, rotation and scale, so
            // up to six bubbles map to pos_1 to pos_6; the stage advances when in_(stage + 1)
            // completes.
            Runnable work = () -> {
                bubbles.visit((EntityVisitor.IndexedAction<SpineAnimationEntity>) (bubble, i) -> {
                    bubble.setVisible(true);
                    bubble.addAttachment(new BoneAnchor(modeAnimation.findBone("pos_" + (i + 1)), BoneAnchor.POS_XY, BoneAnchor.ROTATION, BoneAnchor.SCALE));
                });
                playEffect("come_up_4");
                modeAnimation.getSpineByName("in_" + (stage + 1)).onComplete(() -> {
                    nextStage();
                });
            };
            playVoice("v_" + (stage + 1)).onComplete(()->{sceneWorld.stopTalk();});
            sceneWorld.startTalk();
            // Only the first round waits 2.7 s after the voice starts before the bubbles come in;
            // later rounds bring them in together with the voice.
            if (stage == 0) {
                runLater(work, 2.7f);
            } else {
                work.run();
            }
            speakerAnimation.fadeTo(1, 0.5f);
            // These three handlers are added every round and removed by AnswerStep when the round
            // ends.
            speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
            speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
            speakerAnimation.addTouchHandler(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float tx, float ty) {
                    // A tap replays the same prompt and loops the speaker animation, going back to
                    // idle when the voice completes.
                    playVoice("v_" + (stage + 1)).onComplete(()->{
                        sceneWorld.stopTalk();
                        speakerAnimation.playAnimation("idle", true);
                    });
                    sceneWorld.startTalk();
                    speakerAnimation.playAnimation("speaker", true);
                }
            });
        }
    }


    private class BubbleSpawnStep extends JadeStage {

        private int stage;

        private BubbleSpawnStep(int i) {
            stage = i;
        }

        @Override
        public void enter() {
            // Builds 太 and 小 plus stage + 2 picks from a new CyclicList over a copy of wordPool,
            // giving 4, 5 and 6 bubbles in rounds 0 to 2, then shuffles them so the targets'
            // positions vary.
            List<String> words = new ArrayList<>();
            words.add("太");
            words.add("小");
            CyclicList<String> cycleWordPool = new CyclicList<>(Arrays.copyOf(wordPool, wordPool.length));
            for (int i = 0; i < stage + 2; i++) {
                words.add(cycleWordPool.pick());
            }
            ListUtils.shuffle(words);

            // Drops the previous round's references; RightBubbleStep handles removing those
            // entities from the world.
            bubbles.clear();
            for (String word : words) {
                SpineAnimationEntity bubble = new SpineAnimationEntity(asset.getSpine("bubble"));
                // Bubbles stay hidden until PromptStep shows and anchors them.
                bubble.setVisible(false);
                bubble.putState(ViewState.VALUE, word);
                // FLAG marks a target word; VALUE keeps the word for the voice lookup, the board
                // word name and the box match in showRight.
                bubble.putState(ViewState.FLAG, word.equals("太") || word.equals("小"));
                // The word's image, named as in AssetInfo, is set on the bubble's att attachment.
                bubble.setAttachmentTexture("att", asset.getTextureRegion(word), true);
                addEntity(bubble);

                bubbles.add(bubble);
            }
            // Advances at once, since this step only does setup.
            nextStage();
        }
    }

    private class FinishStep extends JadeStage {
        @Override
        public void enter() {
            // Plays the closing voice with talk running and moves on only when the voice
            // completes.
            playVoice("v_finish").onComplete(()->{sceneWorld.stopTalk(); nextStage();});
            sceneWorld.startTalk();
        }
    }

    private class IntroStep extends JadeStage {
        @Override
        public void enter() {
            playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
            sceneWorld.wordBoard.setVisible(true);
            // The board is made visible first, and the stage waits for its in animation to
            // complete.
            sceneWorld.wordBoard.getSpineByName("in").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class OutroStep extends JadeStage {
        @Override
        public void enter() {
            playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
            // Uses the same music as the intro; completing the board's out animation ends the last
            // stage of the sequence.
            sceneWorld.wordBoard.getSpineByName("out").onComplete(() -> {
                nextStage();
            });
        }
    }
}
