/*
 * Runs a timed word-recognition finale in which each round deals three word cards and the player
 * drags and releases one. A right pick becomes a photo hung on a rope, and a wrong pick shows a
 * "wrong" sprite on the camera. The nested stage classes share the Spine entities looked up in
 * onBeforeInit, the choice and collected lists, the word cycle, the round and correct counters,
 * and the progress tween. Stages run Opening, Loop, Finish, Celebrate, and Loop repeats a Deal,
 * Answer, Reset sequence until the progress tween completes and jumps to Finish. Finish then lays
 * the collected photos out on new ropes of up to four each.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.download2.GameContext;
import app.action.Action;
import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;
import com.obmebex.gdx.util.ObjectList;

import java.util.Arrays;

public class Book31FinishWorld extends BaseFinishWorld<Book31FinishGame, Book31FinishAsset> {

    /**
     * LAYER_BASE and LAYER_ROPE share the value 1, so dealt cards sit on the same layer as the
     * rope and select animations, below the camera at LAYER_CARD.
     */
    static private final int LAYER_BASE = 1;
    static private final int LAYER_ROPE = 1;
    static private final int LAYER_CARD = 2;
    /**
     * Cards dealt per round, which also limits the selection bones used to pos_select_1 through
     * pos_select_3.
     */
    static private final int CHOICE_COUNT = 3;
    /**
     * Photos per rope: ResetState clears the rope once it holds this many, rope slots run from 1
     * to this value, and FinishState splits the collected photos into rows of this size.
     */
    static private final int ROW_SIZE = 4;

    static private final int LAYER_PROGRESS = 10;

    /**
     * Data key under which each card keeps the selection bone it was dealt on, because onDown
     * clears the card's attachment and FinishState needs the bone to send a held card back.
     */
    static private final String BONE_KEY = "BONE";

    private SpineAnimationEntity ropeAnimation;
    private SpineAnimationEntity selectAnimation;
    private SpineAnimationEntity cameraAnimation;
    private SpineAnimationEntity photoRopeAnimation;

    private SpineAnimationEntity progressAnimation;

    /**
     * Cards of the current round only, rebuilt by every DealState.
     */
    private EntityList<SpriteEntity> choiceList;
    /**
     * One photo per right answer in answer order, kept even after ResetState hides it on the rope,
     * and emptied by FinishState as it lays the photos out.
     */
    private EntityList<SpriteEntity> collectedList;


    /**
     * Set in onDown and cleared in onUp, so a card still held when the timer ends is still
     * recorded here for FinishState.
     */
    private SpriteEntity draggedEntity; // 当前被拖拽的选项

    /**
     * DealState takes each round's target word from it with next().
     */
    private CyclicList<String> wordCycle; // 词语循环列表

    /**
     * Zero selects the first-round voice lines; the round sequence's callback raises it after
     * every round.
     */
    private int roundIndex; // 当前组索引
    /**
     * Raised on each right answer before the rope slot is computed, and chooses the success or
     * failure voice at the finish.
     */
    private int correctCount; // 正确数量

    /**
     * Created in LoopState, paused while cards are dealt or an answer is shown, and resumed in
     * each AnswerState, so only answering time advances it; its completion ends play.
     */
    private Tween progressTween;

    /**
     * Every word here needs a "word_" texture, a "photo_" texture and a voice asset keyed by the
     * word itself, since DealState and onRightAnswer load them by these names.
     */
    static private final String[] WORD_POOL = {
            "冬季",
            "夏季",
            "春季",
            "桃子",
            "桃花",
            "梅子",
            "梅花",
            "秋叶",
            "秋季",
            "荷叶",
            "荷花",
            "菊花"
    };

    public Book31FinishWorld(Book31FinishAsset asset) {
        super(asset);
    }

    /**
     * Looks up the scene's Spine entities and sets their layers before any stage exists; the rope
     * gets an empty EntityList under ATTACHMENT that collects the photos hung on it and that
     * ResetState counts.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity background = (SpineAnimationEntity) getEntity("scene_fg");
        background.playSequence(new String[]{"idle_1", "idle_2", "idle_3"}).loop();

        ropeAnimation = (SpineAnimationEntity) getEntity("rope");
        ropeAnimation.setZOrder(LAYER_ROPE);
        ropeAnimation.putData(ViewState.ATTACHMENT, new EntityList<>());
        ropeAnimation.getTrackEntryByName("in");

        selectAnimation = (SpineAnimationEntity) getEntity("select");
        selectAnimation.setZOrder(LAYER_ROPE);
        selectAnimation.getTrackEntryByName("in");

        cameraAnimation = (SpineAnimationEntity) getEntity("camera");
        cameraAnimation.setZOrder(LAYER_CARD);
        cameraAnimation.setFrames(cameraAnimation.createLayer("display", 3));
        cameraAnimation.getTrackEntryByName("in");

        photoRopeAnimation = (SpineAnimationEntity) getEntity("photo_rope");

        progressAnimation = (SpineAnimationEntity) getEntity("progress");
        progressAnimation.setZOrder(LAYER_PROGRESS);
        progressAnimation.getTrackEntryByName("in");

        this.choiceList = new EntityList<>();
        this.collectedList = new EntityList<>();
        // Arrays.copyOf gives the cycle its own array, separate from WORD_POOL, which DealState
        // still samples from directly.
        this.wordCycle = new CyclicList<>(Arrays.copyOf(WORD_POOL, WORD_POOL.length));
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    /**
     * Stages are built only once the entities are ready, since every stage reads the fields filled
     * in onBeforeInit.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        initStages();

        playMusic("bgm");
    }

    /**
     * The order given here is the order in which nextStage walks the stages.
     */
    private void initStages() {
        setStages(
                new OpeningState(),
                new LoopState(),
                new FinishState(),
                new CelebrateState()
        );
    }

    /**
     * The camera drops in first and the rope follows 0.6666667 seconds later; nextStage is called
     * only when the rope's "in" animation completes, so rounds never start before the rope is in
     * place.
     */
    private class OpeningState extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_opening");

            playEffect("fall_to_1");
            cameraAnimation.getSpineByName("in").onComplete(() -> {
                cameraAnimation.getTrackEntryByName("idle");
            });
            runDelayed(() -> {

                playEffect("fall_to_13");
                ropeAnimation.getSpineByName("in").onComplete(() -> {
                    ropeAnimation.getSpineByName("idle").loop();
                    nextStage();
                });
            }, 0.6666667f);
        }

    }

    private class LoopState extends JadeStage {

        private SequenceBuilder sequence;

        /**
         * Builds and starts one round as Deal, Answer, Reset; its closing callback raises
         * roundIndex and calls nextRound again, so rounds chain until isFinished() is true. The
         * sequence field always refers to the latest round, which lets the timer callback cancel
         * it.
         */
        private void nextRound() {
            sequence = new SequenceBuilder().add(new DealState()).add(new AnswerState()).add(new ResetState()).addCallback(() -> {
                if (isFinished()) {
                    return;
                }

                roundIndex++;
                nextRound();
            }).start(getActionManager());
        }

        @Override
        public void enter() {
            playEffect("come_up_24");
            // The timer, its looping clock sound and the first round all start only after the
            // progress bar's "in" animation completes.
            progressAnimation.getSpineByName("in").onComplete(() -> {
                progressAnimation.getTrackEntryByName("effect");

                progressAnimation.playOnTrack(1, "idle").loop();

                playSoundLoop("clock_1", true);
                // With no explicit trigger the Tween Engine fires this callback on completion. It
                // ends play from any point in a round: it cancels the running round sequence,
                // cancels the current touch, stops every RepeatAction found and moves to
                // FinishState.
                progressTween = progressAnimation.tweenProgress(1f, 40f).setCallback((tweenEvent, tweenSource) -> {
                    progressAnimation.stopSpine("idle");

                    playEffect("reach_progress");
                    stopByName("clock_1");

                    if (sequence != null && sequence.isRunning()) {
                        sequence.cancel();
                        sequence.stop(getActionManager());
                    }

                    GameContext.inputController.cancelTouch();
                    new ObjectList<>(findActions(RepeatAction.class)).each(Action::stop, getActionManager());
                    nextStage();
                });

                nextRound();
            });
        }

    }

    /**
     * Pauses the timer and clock sound while the cards come in; AnswerState resumes both.
     */
    private class DealState extends JadeStage {

        @Override
        public void enter() {
            progressTween.pause();
            stopByName("clock_1");

            // The word sprites hung on the previous cards are removed together with the cards
            // before the list is cleared; on the first round the list is empty and nothing is
            // removed.
            removeEntityList(choiceList);
            removeEntityList(choiceList.map(choice -> (Entity) choice.getData(ViewState.ATTACHMENT)));
            choiceList.clear();

            // 随机选出本组的词语及选项
            String word = wordCycle.next();
            // The round's word is mixed with other pool words into CHOICE_COUNT entries and
            // shuffled, so which card is right is judged by comparing text with the word, not by
            // position.
            String[] choices = ArrayUtils.shuffle(ArrayUtils.sampleWith(WORD_POOL, CHOICE_COUNT, new String[]{word}));
            for (int i = 0; i < CHOICE_COUNT; i++) {
                String wordChoice = choices[i];
                SpriteEntity card = new SpriteEntity(asset.getTextureRegion("card"));
                card.setZOrder(LAYER_BASE);
                card.putData(ViewState.VALUE, wordChoice);
                card.putData(ViewState.FLAG, wordChoice.equals(word));
                // The bone is stored as well as anchored, because dragging drops the anchor and
                // FinishState uses the stored bone to return a card that is still held.
                card.putData(BONE_KEY, selectAnimation.getBone("pos_select_" + (i + 1)));
                card.replaceAttachment(new BoneAnchor(selectAnimation.getBone("pos_select_" + (i + 1)), 232));

                addEntity(card);
                choiceList.add(card);

                SpriteEntity word1 = new SpriteEntity(asset.getTextureRegion("word_" + wordChoice));
                // The word sprite is anchored to its card so it follows the card while dragged,
                // and the card keeps it under ATTACHMENT so the next deal can remove it.
                word1.replaceAttachment(new EntityAnchor(
                        card,
                        232,
                        302,
                        100,
                        400,
                        603
                ));
                addEntity(word1);
                card.putData(ViewState.ATTACHMENT, word1);
            }

            playEffect("come_up_11");
            // The deal stage ends when the select frame's "in" animation completes, whether or not
            // the prompt voice has finished.
            selectAnimation.getSpineByName("in").onComplete(() -> {
                finish();
            });

            // The first round uses v_1, and later rounds pick one of three prompts at random; the
            // target word's own audio is passed along to playVoiceWith.
            playVoiceWith(roundIndex == 0 ? "v_1" : RandomUtil.choose(new String[]{"v_next_1", "v_next_2", "v_next_3"}),
                    new PlaybackAudio[]{asset.getVoice(word, new PlaybackAudio[0])});
        }

    }

    private class AnswerState extends JadeStage {

        /**
         * Clearing every card's listeners stops a second answer in the same round. The released
         * card shrinks to half size over 0.25s, fades from 0.25s to 0.5s, and travels for 0.5s to
         * the camera's bone8; only on arrival does the camera play "wrong".
         */
        private void onWrongAnswer(final SpriteEntity entity) {
            progressTween.pause();

            stopByName("clock_1");

            choiceList.each(Entity::clearTouchListeners);

            playVoice(roundIndex == 0 ? "v_1_wrong" : RandomUtil.choose(new String[]{
                    "v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            playEffect("narrow_1");

            Tween.to(entity, EntityAccessor.SCALE, 0.25f)
                    .target(0.5f)
                    .start(getTweenManager());
            Tween.to(entity, EntityAccessor.ALPHA, 0.25f)
                    .target(0)
                    .delay(0.25f)
                    .start(getTweenManager());

            Vector2 wrongPosition = new Vector2(cameraAnimation.getBone("bone8").getWorldX(), cameraAnimation.getBone("bone8").getWorldY());
            Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.5f)
                    .target(wrongPosition.x, wrongPosition.y)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // The sprite is added hidden one layer above the camera, shown on the
                        // camera's "show" event and raised one layer further on its "change"
                        // event.
                        SpriteEntity wrong = new SpriteEntity(asset.getTextureRegion("wrong"));
                        wrong.setZOrder(LAYER_CARD + 1);
                        wrong.setVisible(false);
                        wrong.replaceAttachment(new BoneAnchor(cameraAnimation.getBone("answer"), 232, 302));
                        addEntity(wrong);

                        cameraAnimation.setAnimationListener((entry, track, type) -> {
                            if (type.equals("show")) {
                                wrong.setVisible(true);
                            }

                            if (type.equals("change")) {
                                wrong.setZOrder(LAYER_CARD + 2);
                            }
                        });

                        playEffect("button_1");
                        runDelayed(() -> playEffect("wrong"), 0.1f);
                        cameraAnimation.getSpineByName("wrong").onComplete(() -> {
                            removeEntity(wrong);

                            // The stage finishes on a later frame, after the sprite is removed
                            // when the camera's "wrong" animation completes.
                            runLater(() -> {
                                finish();
                            });
                        });
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());

        }

        /**
         * Runs the same shrink, fade and travel as a wrong answer, then creates a photo of the
         * chosen word on the camera's answer bone and sends it along the photo rope to a slot on
         * the main rope.
         */
        private void onRightAnswer(final SpriteEntity entity) {
            progressTween.pause();

            stopByName("clock_1");

            choiceList.each(Entity::clearTouchListeners);

            correctCount++;

            playVoice(roundIndex == 0 ? "v_1_right" : RandomUtil.choose(new String[]{
                    "v_next_right_1", "v_next_right_2", "v_next_right_3"}));
            Tween.to(entity, EntityAccessor.SCALE, 0.25f)
                    .target(0.5f)
                    .start(getTweenManager());
            Tween.to(entity, EntityAccessor.ALPHA, 0.25f)
                    .target(0)
                    .delay(0.25f)
                    .start(getTweenManager());
            Vector2 rightPosition = new Vector2(cameraAnimation.getBone("bone8").getWorldX(), cameraAnimation.getBone("bone8").getWorldY());
            Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.5f)
                    .target(rightPosition.x, rightPosition.y)
                    .setCallback((tweenEvent, tweenSource) -> {
                        SpriteEntity photo = new SpriteEntity(asset.getTextureRegion("photo_" + entity.getData(ViewState.VALUE)));
                        photo.setZOrder(LAYER_CARD + 1);
                        photo.setVisible(false);
                        photo.replaceAttachment(new BoneAnchor(cameraAnimation.getBone("answer"), 232, 302));
                        addEntity(photo);

                        // The photo is recorded here even if a later rope restart hides it, and
                        // FinishState makes it visible again.
                        collectedList.add(photo);

                        cameraAnimation.setAnimationListener((entry, track, type) -> {
                            if (type.equals("show")) {
                                photo.setVisible(true);
                            }

                            if (type.equals("change")) {
                                photo.setZOrder(LAYER_CARD + 2);
                            }
                        });

                        playEffect("button_1");
                        runDelayed(() -> playEffect("right"), 0.1f);
                        cameraAnimation.getSpineByName("right").onComplete(() -> {
                            photo.clearAttachments();
                            photo.replaceAttachment(new BoneAnchor(photoRopeAnimation.getBone("answer"), 232, 302));

                            // Maps the count to a slot from 1 to ROW_SIZE: counts 3 and 4 give
                            // slots 3 and 4 because a remainder of 0 becomes ROW_SIZE, and count 5
                            // gives slot 1.
                            int position = correctCount % ROW_SIZE == 0 ? ROW_SIZE : correctCount % ROW_SIZE;

                            playEffect("paper_7");
                            photoRopeAnimation
                                    .getSpineByName("photo_rope_" + position)
                                    .onComplete(() -> {
                                       // The photo moves from the photo rope to its slot on the
                                       // main rope at layer 0 and joins the rope's ATTACHMENT
                                       // list, which ResetState counts.
                                       photo.setZOrder(0);
                                       photo.clearAttachments();
                                       photo.replaceAttachment(new BoneAnchor(
                                               ropeAnimation.getBone("pos_finish_" + position),
                                               232,
                                               302,
                                               100
                                       ));
                                       ((EntityList) ropeAnimation.getData(ViewState.ATTACHMENT)).add(photo);

                                       cameraAnimation.getTrackEntryByName("idle");
                                       runLater(() -> {
                                           finish();
                                       });
                                    });
                        });
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());

        }

        @Override
        public void enter() {
            // The timer runs only during this stage within a round.
            progressTween.resume();

            playSoundLoop("clock_1", true);
            // Listeners are cleared before the touch handler and the DragListener are added, so
            // each card carries just these two this round.
            choiceList.each(Entity::clearTouchListeners);
            choiceList.each(
                    Entity::addTouchListener,
                    new BaseTouchHandler<SpriteEntity>() {

                        @Override
                        public void onUp(SpriteEntity entity, float x, float y) {
                            // Any release counts as an answer wherever the card is dropped, and
                            // the card's FLAG alone decides right or wrong.
                            boolean isCorrect = (Boolean) entity.getData(ViewState.FLAG);
                            if (isCorrect) {
                                onRightAnswer(entity);
                            } else {
                                onWrongAnswer(entity);
                            }

                            draggedEntity = null;
                        }

                        @Override
                        public void onDown(SpriteEntity entity, float x, float y) {
                            playEffect("touch_down_1");
                            // Removing the bone anchor lets the DragListener move the card freely,
                            // and layer 10 keeps it above the camera while dragged.
                            entity.clearAttachments();
                            entity.setAnchorEnabled(false);
                            entity.setZOrder(10);

                            draggedEntity = entity;
                        }

                    }
            );
            choiceList.each(
                    Entity::addTouchListener,
                    new DragListener()
            );
        }

    }

    /**
     * When the rope holds ROW_SIZE photos, say after the fourth right answer, it plays "restart".
     * Sorting left to right first means each "remove" event hides and drops the rightmost photo
     * still listed, and the list is cleared once the rope is back to idle. With fewer photos the
     * rope keeps them.
     */
    private class ResetState extends JadeStage {

        @Override
        public void enter() {
            EntityList attachmentList = (EntityList) ropeAnimation.getData(ViewState.ATTACHMENT);
            if (attachmentList.size() == ROW_SIZE) {
                attachmentList.sortWith(DirectionComparator.LEFT_TO_RIGHT);
                ropeAnimation.setAnimationListener(((entity, track, type) -> {
                   if (type.equals("remove")) {
                       SpriteEntity removeEntity = (SpriteEntity) attachmentList.last();
                       removeEntity.setVisible(false);
                       attachmentList.remove(removeEntity);
                   }
                }));

                playEffect("paper_3");
                runDelayed(() -> playEffect("move_place_3"), 2f/3);
                ropeAnimation.getSpineByName("restart").onComplete(() -> {
                    ropeAnimation.playAnimation("idle", true);

                    attachmentList.clear();
                });
            }

            playEffect("paper_10");
            // The round ends when the select frame's "out" animation completes, whether or not the
            // rope restart has finished.
            selectAnimation.getSpineByName("out").onComplete(() -> {
               finish();
            });
        }

    }

    private class FinishState extends JadeStage {

        @Override
        public void enter() {
            // Any right answer at all selects the success voice.
            playVoice(correctCount > 0 ? "v_finish" : "v_finish_fail");

            // Slides the rope one screen height down over one second, dims the scene, and then
            // raises new ropes holding the collected photos; every path ends by calling nextStage
            // after a one-second delay.
            final Runnable ropeCallback = () -> {
                selectAnimation.getSpineByName("out");
                Tween.to(ropeAnimation, EntityAccessor.Y, 1)
                        .target(ropeAnimation.getY() - getHeight())
                        .setCallback((tweenEvent, tweenSource) -> {

                            // The dimming mask sits at Integer.MAX_VALUE - 2, below the photos at
                            // MAX_VALUE - 1 and the ropes at MAX_VALUE.
                            RectangleEntity mask = new RectangleEntity(0, 0, getWidth(), getHeight());
                            mask.setZOrder(Integer.MAX_VALUE - 2);
                            mask.setAlpha(0);
                            addEntity(mask);

                            Tween.to(mask, EntityAccessor.ALPHA, 0.75f)
                                    .target(0.6f)
                                    .start(getTweenManager());

                            if (collectedList.size() > 0) {
                                EntityList<SpineAnimationEntity> ropeList = new EntityList<>();

                                // Rounds up: 6 photos give 6 / 4 = 1 with a remainder, so 2 ropes,
                                // while 8 photos give exactly 2.
                                int ropeCount = collectedList.size() % ROW_SIZE == 0 ? collectedList.size() / ROW_SIZE : (collectedList.size() / ROW_SIZE) + 1;
                                // Ropes start half a screen below the bottom, each next one 270
                                // lower.
                                Vector2 ropePosition = new Vector2(getWidth() / 2f, -getHeight() / 2f);

                                for (int i = 0; i < ropeCount; i++) {
                                    SpineAnimationEntity ropeEntity = new SpineAnimationEntity(asset.getSpine("rope"));
                                    ropeEntity.setPosition(ropePosition.x, ropePosition.y - (270 * i));
                                    ropeEntity.setZOrder(Integer.MAX_VALUE);
                                    ropeEntity.getSpineByName("idle").loop();
                                    addEntity(ropeEntity);

                                    // 计算放置照片数量
                                    EntityList<SpriteEntity> photoList = collectedList.size() < ROW_SIZE ? collectedList.getAll(0, collectedList.size()) : collectedList.getAll(0, ROW_SIZE);
                                    // Removing each batch means the next rope takes the next up to
                                    // four photos, and collectedList is empty once the loop ends.
                                    collectedList.removeAll(photoList);
                                    for (int j = 0; j < photoList.size(); j++) {
                                        SpriteEntity photo = photoList.get(j);

                                        // Photos hidden during a rope restart are shown again
                                        // here.
                                        photo.setVisible(true);
                                        photo.setZOrder(Integer.MAX_VALUE - 1);
                                        photo.replaceAttachment(new BoneAnchor(ropeEntity.getBone("pos_finish_" + (j + 1)), 232, 302, 100));
                                    }

                                    ropeList.add(ropeEntity);
                                }

                                playEffect("paper_7");
                                ropeList.each((entity) -> {
                                    // Each rope rises by the screen height plus 270 for every rope
                                    // after the first. With 2 ropes, rope 0 goes from -h/2 to h/2
                                    // + 270 and rope 1 from -h/2 - 270 to h/2, so the stack ends
                                    // centred on screen.
                                    Tween.to(entity, EntityAccessor.Y, 1)
                                            .target(entity.getY() + getHeight() + (270 * (ropeList.size() - 1)))
                                            .setCallback((ropeEvent, ropeSource) -> {
                                                // All the rope tweens last one second, so the last
                                                // rope's completion moves the game on once for the
                                                // whole group.
                                                if (entity == ropeList.last()) {
                                                    runLater(() -> {
                                                        runDelayed(() -> {
                                                                    nextStage();
                                                                },
                                                                1f
                                                        );
                                                    });
                                                }
                                            })
                                            .start(getTweenManager());
                                });
                            } else {
                                // With no photos, the same one-second pause follows the dimming.
                                runLater(() -> {
                                    runDelayed(() -> {
                                                nextStage();
                                            },
                                            1f
                                    );
                                });
                            }
                        })
                        .start(getTweenManager());

            };

            // A card still held when the timer ended slides back to the bone it was dealt on and
            // is re-anchored at layer 1 before the rope sequence starts.
            if (draggedEntity != null) {
                com.esotericsoftware.spine.Bone dragBone = (com.esotericsoftware.spine.Bone) draggedEntity.getData(BONE_KEY);
                Tween.to(draggedEntity, EntityAccessor.ANCHOR_CENTER, 0.5f)
                        .target(dragBone.getWorldX(), dragBone.getWorldY())
                        .setCallback((tweenEvent, tweenSource) -> {
                            draggedEntity.setZOrder(1);
                            draggedEntity.replaceAttachment(new BoneAnchor(dragBone, 232));
                            ropeCallback.run();
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            } else {
                ropeCallback.run();
            }
        }

    }

    /**
     * Covers the scene with a mask and the ribbon at the top layer, fades the mask to 0.6, and
     * advances when the ribbon's "effect" animation completes.
     */
    private class CelebrateState extends JadeStage {

        @Override
        public void enter() {
            final RectangleEntity mask = new RectangleEntity(0, 0, getWidth(), getHeight());
            mask.setZOrder(Integer.MAX_VALUE);
            mask.setAlpha(0);

            addEntity(mask);

            SpineAnimationEntity ribbonAnimation = (SpineAnimationEntity) getEntity("ribbon");
            ribbonAnimation.setZOrder(Integer.MAX_VALUE);
            Tween.to(mask, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playEffect("celebrate_3");

            ribbonAnimation
                    .getSpineByName("effect")
                    .onComplete(() -> nextStage());
        }

    }

}
