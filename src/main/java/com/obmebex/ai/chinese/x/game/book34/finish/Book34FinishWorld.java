/*
 * Runs a timed cloud-collecting round: three baskets each show a hint for a word, and clouds
 * carrying that word's answer texture drop above a randomly chosen open basket at a random
 * rotation. The player taps a cloud to turn it 90 degrees at a time. A cloud that lands upright in
 * a basket that is still open adds to the score, and a basket that holds three clouds leaves and
 * comes back with a new word. The stages run in the order given to setStages, and each one
 * advances by calling proceed. When the progress tween completes, the game cancels the spawn and
 * hint timers, disables input and moves on to the finish, ribbon and rank stages, which all read
 * the shared score.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.Arrays;

public class Book34FinishWorld extends BaseFinishWorld<Book34FinishGame, Book34FinishAsset> {
    private static final int INT_ONE = 1;
    private static final int INT_TWO = 2;
    private static final int INT_FIVE = 5;

    /**
     * These eight words make the texture keys "hint_" + word and "word_" + word, and they are also
     * voice keys, so each one needs matching assets and a VoiceInfo entry.
     */
    private static final String[] WORDS = new String[]{"兔", "变", "吃", "成", "打", "放", "点", "雷"};

    private SpineAnimationEntity boardEntity;
    private SpineAnimationEntity sceneFgEntity;
    private SpineAnimationEntity progressEntity;
    /**
     * Despite its name, this list holds the three basket entities. Each basket stores its current
     * word under VALUE, its count of caught clouds under ASSOCIATE, and its caught cloud entities
     * under ATTACHMENT.
     */
    private EntityList<SpineAnimationEntity> cloudEntities;

    /**
     * Hands out words to the baskets, both at setup and whenever a full basket is refilled.
     */
    private CyclicList<String> answerWordQueue;
    private CyclicList<String> cloudTypeQueue;

    /**
     * Both timers stay null until CloudPlayState enters, and the progress-complete callback
     * cancels them.
     */
    private RepeatAction cloudSpawnTimer;
    private RepeatAction hintTimer;

    /**
     * Counts clouds accepted into baskets and never decreases; the finish voice and the rank
     * display read it.
     */
    private int score;

    public Book34FinishWorld(Book34FinishAsset finishAsset) {
        super(finishAsset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        boardEntity = (SpineAnimationEntity) getEntity("board");
        boardEntity.setZOrder(1);
        boardEntity.setFrames(boardEntity.createLayer("layer_basket", 1, 4));
        boardEntity.playAnimation("in");

        sceneFgEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sceneFgEntity.setZOrder(5);
        sceneFgEntity.playAnimation("in");

        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.setZOrder(10);
        progressEntity.playAnimation("in");

        cloudEntities = new EntityList<>();

        // Creates one basket at each of the placeholder entities position_1 to position_3 and
        // keeps all three in cloudEntities.
        for (int index = 0; index < 3; index++) {
            SpineAnimationEntity basketEntity = new SpineAnimationEntity(asset.getSpine("basket"));
            basketEntity.setPosition(getEntity("position_" + (index + 1)).getPosition());
            basketEntity.setZOrder(1);
            basketEntity.setFrames(basketEntity.createLayer("layer_cloud", 2));
            basketEntity.playAnimation("in");
            addEntity(basketEntity);

            cloudEntities.add(basketEntity);
        }

        // The rank panel stays hidden until RankRevealState shows it.
        getEntity("rank").setVisible(false);

        // The queue is built on a copy, so the static WORDS array is not shared with it.
        answerWordQueue = new CyclicList<>(Arrays.copyOf(WORDS, WORDS.length));
        cloudTypeQueue = new CyclicList<>(new String[]{
                "cloud_type1",
                "cloud_type2",
                "cloud_type3",
                "cloud_type4",
                "cloud_type5",
                "cloud_type6",
                "cloud_type7",
                "cloud_type8"
        });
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

        // 行为
        setupStages();

        playMusic("bgm");
    }

    private void setupStages() {
        setStages(
                new OpeningState(),
                new CloudsInitState(),
                new CloudEntranceState(),
                new ProgressCompleteState(),
                new FinishVoiceState(),
                new RibbonCelebrateState(),
                new RankRevealState()
        );
    }

    private class OpeningState extends JadeStage {
        @Override
        public void enter() {
            // Both voices are passed to playAll together. Roughly 0.57 seconds later, the stage
            // hooks the foreground's "in" completion, and that completion is what advances the
            // stage.
            playAll(new String[]{"v_opening", "v_1"});

            playEffect("scene_in");

            // 板子开场
            boardEntity.getSpineByName("in").onComplete(() -> boardEntity.getSpineByName("idle").loop());

            // 前景
            runDelayed(() -> sceneFgEntity.getSpineByName("in").onComplete(() -> {
                sceneFgEntity.playAnimation("idle", true);
                proceed();
            }), 17f / 30);
        }
    }

    private class CloudsInitState extends JadeStage {
        @Override
        public void enter() {
            // Gives each basket the next queued word, a zero cloud count and an empty list of
            // attached clouds. dropCloudIntoBasket and refreshCloudQuestion both depend on these
            // three data keys.
            cloudEntities.each((SpineAnimationEntity cloudEntity) -> {
                String word = answerWordQueue.next();

                cloudEntity.setAttachmentTexture("att_question", asset.getTextureRegion("hint_" + word), true);
                cloudEntity.putData(ViewState.VALUE, word);
                cloudEntity.putData(ViewState.ASSOCIATE, 0);
                cloudEntity.putData(ViewState.ATTACHMENT, new EntityList<SpineAnimationEntity>());
            });

            proceed();
        }
    }

    private class CloudEntranceState extends JadeStage {
        @Override
        public void enter() {
            playEffect("come_up_6");
            // Shuffling randomizes the entrance order, and it also changes which basket last()
            // returns below.
            ListUtils.shuffle(cloudEntities);

            cloudEntities.execute((SpineAnimationEntity cloudEntity) -> {
                cloudEntity.getSpineByName("in").onComplete(() -> {
                    // Only the completion of the last basket in the shuffled order advances the
                    // stage, so proceed runs once.
                    if (cloudEntity == cloudEntities.last()) {
                        proceed();
                    }
                });
            }, 0.1f);
        }
    }

    private class ProgressCompleteState extends JadeStage {
        @Override
        public void enter() {
            playEffect("come_up_10");
            progressEntity.getSpineByName("in").onComplete(() -> {
                runLater(() -> {
                    progressEntity.playAnimation("effect");
                    // Queues a looping idle animation after the effect; the tween callback stops
                    // that loop when progress completes.
                    progressEntity.addAnimation("idle").setLoop(true);
                    progressEntity.tweenProgress(1f, 60f).setCallback((tweenEvent, tweenSource) -> {
                        progressEntity.stopSpine("idle");

                        playEffect("reach_progress");

                        // The timers are checked for null because they are assigned only when
                        // CloudPlayState enters, and that happens after this tween has been
                        // created.
                        if (cloudSpawnTimer != null && cloudSpawnTimer.isRunningNow()) {
                            cloudSpawnTimer.cancel();
                        }

                        if (hintTimer != null && hintTimer.isRunningNow()) {
                            hintTimer.cancel();
                        }

                        // Input is disabled so that no cloud can be tapped or scored after time is
                        // up.
                        disableInput();

                        proceed();
                    });

                    // Play starts only after the progress tween is running, so the round's time
                    // window covers the whole of play.
                    startClouds();
                });
            });
        }

        private void startClouds() {
            new SequenceBuilder()
                    .add(new CloudPlayState())
                    .start(getActionManager());
        }
    }

    private class FinishVoiceState extends JadeStage {
        @Override
        public void enter() {
            // Any accepted cloud earns the success voice; a score of zero plays the fail voice.
            if (score > 0) {
                playVoice("v_finish").onComplete(() -> proceed());
            }
            else {
                playVoice("v_finish_fail").onComplete(() -> proceed());
            }
        }
    }

    class CloudPlayState extends JadeStage {
        private CloudPlayState() {}

        @Override
        public void enter() {
            // Both timers are stored in the outer fields so that the progress-complete callback
            // can cancel them.
            cloudSpawnTimer = scheduleRepeating(() -> spawnCloud(), 1f, 3.5f);
            hintTimer = scheduleRepeating(() -> {
                // A hint voice plays only when isIdle() reports true.
                if (isIdle()) {
                    playVoice(RandomUtil.randomOf(new String[]{"v_1_hint_1", "v_1_hint_2"}));
                }
            }, 12f, 12f);
        }

        private void spawnCloud() {
            // 只在还能接收云朵的箱子上方生成
            EntityList<SpineAnimationEntity> openCloudEntities = cloudEntities.filter((SpineAnimationEntity basket) -> !basket.isDisabled());
            if (openCloudEntities.size() == 0) {
                return;
            }

            SpineAnimationEntity cloudEntity = RandomUtil.randomElement(openCloudEntities);

            SpineAnimationEntity entity = new SpineAnimationEntity(asset.getSpine("cloud"));
            entity.setZOrder(2);
            // The cloud starts at the chosen basket's x and half the view height, then drops
            // toward that basket.
            entity.setPosition(cloudEntity.getX(), getViewHeightPx() / 2.0F);
            entity.setAttachment("cloud_type", cloudTypeQueue.next());
            // The answer texture always matches the target basket's word. A cloud therefore fails
            // only because of its rotation or because its basket filled up while it fell.
            entity.setAttachmentTexture("att_answer", asset.getTextureRegion("word_" + cloudEntity.getData(ViewState.VALUE)), true);
            // The start rotation is never 0, so at least one tap is always needed. For example,
            // -270 needs one tap to reach -360, and -90 needs three taps (-180, -270, -360).
            entity.getBone("control").setRotation(RandomUtil.randomOf(new Float[]{-90.0F, -180.0F, -270.0F}));
            addEntity(entity);

            entity.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity touchedEntity, float x, float y) {
                    playEffect("touch_down_8");

                    // The cloud is disabled during the rotation tween so that taps cannot overlap
                    // and stack rotation targets; the completion callback re-enables it.
                    entity.setEnabled(false);
                    entity.addAnimation("click");

                    float preRotation = entity.getBone("control").getRotation();
                    float postRotation = preRotation - 90;

                    Tween.to(entity.getBone("control"), 1, 8f / 30)
                            .target(postRotation)
                            .setCallback((tweenEvent, tweenSource) -> {
                                // Reaching a multiple of 360 means the cloud is upright. Resetting
                                // the rotation to 0 keeps the drop check exact, and a later tap
                                // starts again from 0 and goes to -90.
                                if (postRotation % 360 == 0) {
                                    playEffect("star_2");
                                    entity.getBone("control").setRotation(0);
                                }

                                entity.setEnabled(true);
                            }).setCallbackTriggers(TweenCallback.COMPLETE)
                            .start(getTweenManager());
                }
            });

            entity.getSpineByName("drop").onComplete(() -> {
                // Removing the listeners stops a cloud from being rotated after it has landed.
                entity.clearTouchListeners();

                // The cloud is accepted only if it is upright and its basket is still open. A
                // basket that filled during the fall sends the cloud to dismissWrongCloud.
                if (entity.getBone("control").getWorldRotationX() == 0 && !cloudEntity.isDisabled()) {
                    dropCloudIntoBasket(cloudEntity, entity);
                }
                else {
                    dismissWrongCloud(entity);
                }
            });
        }

        private void dropCloudIntoBasket(SpineAnimationEntity basketEntity, SpineAnimationEntity cloudEntity) {
            score++;

            playEffect("cloud_put");

            // 设置该游戏的目标汉字为提示声音
            playVoice((String) basketEntity.getData(ViewState.VALUE));

            // On the third cloud the basket is disabled. This stops new spawns over it and rejects
            // any cloud that lands in it afterwards.
            basketEntity.putData(ViewState.ASSOCIATE, (Integer) basketEntity.getData(ViewState.ASSOCIATE) + 1);

            if (((Integer) basketEntity.getData(ViewState.ASSOCIATE)) == 3) {
                basketEntity.setEnabled(false);
            }

            EntityList<SpineAnimationEntity> entities = (EntityList<SpineAnimationEntity>) basketEntity.getData(ViewState.ATTACHMENT);
            entities.add(cloudEntity);

            // The landing animation is chosen by the new count, so the second cloud plays
            // drop_end_2.
            cloudEntity.getSpineByName("drop_end_" + basketEntity.getData(ViewState.ASSOCIATE)).onComplete(() -> {
                // The cloud's offset from the basket bone is captured once. The attachment
                // callback then keeps the cloud at that offset as the basket animates.
                Vector2 deltaVector = new Vector2(basketEntity.getBone("basket").getWorldX(), basketEntity.getBone("basket").getWorldY()).sub(cloudEntity.getPosition());

                cloudEntity.addAttachment(basketEntity.getBone("basket"), (bone, attached) -> {
                    attached.setX(bone.getWorldX() - deltaVector.x);
                    attached.setY(bone.getWorldY() - deltaVector.y);
                });

                // A full basket plays its out animation and removes and clears its clouds; the
                // same list object is reused for the next round. It then takes a new word and is
                // re-enabled only after its in animation completes.
                if (basketEntity.isDisabled()) {
                    playEffect("star_4");

                    basketEntity.getSpineByName("out").onComplete(() -> {
                        EntityList<SpineAnimationEntity> removableEntities = (EntityList<SpineAnimationEntity>) basketEntity.getData(ViewState.ATTACHMENT);
                        Book34FinishWorld.this.removeEntityList(removableEntities);
                        removableEntities.clear();

                        refreshCloudQuestion(basketEntity);

                        playEffect("come_up_6");

                        basketEntity.getSpineByName("in").onComplete(() -> {
                            basketEntity.setEnabled(true);
                        });
                    });
                }
            });
        }

        private void dismissWrongCloud(SpineAnimationEntity cloudEntity) {
            playEffect("cloud_dismiss");

            cloudEntity.getSpineByName("wrong").onComplete(() -> removeEntity(cloudEntity));
        }

        private void refreshCloudQuestion(SpineAnimationEntity cloudEntity) {
            String answer = answerWordQueue.next();
            // This skips any word that a basket currently holds, including this basket's old word,
            // so the new hint always differs. With eight words and three baskets, five words are
            // free at any time.
            while (cloudEntities.map((SpineAnimationEntity spineAnimationEntity) -> (String) spineAnimationEntity.getData(ViewState.VALUE)).contains(answer)) {
                answer = answerWordQueue.next();
            }

            cloudEntity.setAttachmentTexture("att_question", asset.getTextureRegion("hint_" + answer), true);
            cloudEntity.putData(ViewState.VALUE, answer);
            cloudEntity.putData(ViewState.ASSOCIATE, 0);
        }
    }

    private class RibbonCelebrateState extends JadeStage {
        @Override
        public void enter() {
            // The full-screen rectangle fades from alpha 0 to 0.6 and dims everything below the
            // ribbon and the rank panel.
            RectangleEntity maskEntity = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            maskEntity.setZOrder(Integer.MAX_VALUE);
            maskEntity.setAlpha(0);
            addEntity(maskEntity);

            SpineAnimationEntity celebrateRibbonEntity = (SpineAnimationEntity) getEntity("ribbon");
            celebrateRibbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(maskEntity, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playEffect("celebrate_1");

            celebrateRibbonEntity.getSpineByName("effect").onComplete(() -> {
                proceed();
            });
        }
    }

    private class RankRevealState extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rankEntity = (SpineAnimationEntity) getEntity("rank");
            rankEntity.setZOrder(Integer.MAX_VALUE);
            rankEntity.setVisible(true);

            // The stage advances one second after the rank sound completes, whether or not the
            // count-up has finished.
            playEffect("rank_1").onComplete(() -> {
                runDelayed(() -> proceed(), 1f);
            });

            String rank = scoreToRank(score);
            // The rank's step count sets how finely the score counts up. For example, a score of 6
            // gives rank_b and 80 steps. Step i shows 6*(i+1)/80 with integer division, so the
            // display climbs from 0 to 6 over about 2.7 seconds.
            int progress = rankToScore(rank);

            for (int index = 0; index < progress; index++) {
                int value = score * (index + 1) / progress;

                runDelayed(() -> {
                    // Four digit slots show the thousands, hundreds, tens and units of the value.
                    rankEntity.setAttachment("score_1000", "number_" + (value / 1000 % 10));
                    rankEntity.setAttachment("score_100", "number_" + (value / 100 % 10));
                    rankEntity.setAttachment("score_10", "number_" + (value / 10 % 10));
                    rankEntity.setAttachment("score_1", "number_" + (value % 10));
                }, (index + 1) / 30f);
            }

            rankEntity.playAnimation("number_2");
            rankEntity.getSpineByName(rank).onComplete(() -> rankEntity.getSpineByName("idle").loop());
        }

        /**
         * Returns the number of count-up steps for a rank: 40 for rank_f up to 100 for rank_s. An
         * unknown rank falls back to 40.
         */
        private int rankToScore(String rank) {
            switch (rank) {
                case "rank_f":
                    return 40;
                case "rank_e":
                    return 50;
                case "rank_d":
                    return 60;
                case "rank_c":
                    return 70;
                case "rank_b":
                    return 80;
                case "rank_a":
                    return 90;
                case "rank_s":
                    return 100;
                default:
                    return 40;
            }
        }

        /**
         * Score bands: 0 gives f, 1 gives e, 2 gives d, 3–4 give c, 5–8 give b, 9–12 give a, and
         * 13 or more give s.
         */
        private String scoreToRank(int score) {
            if (score == 0) {
                return "rank_f";
            }
            else if (score == 1) {
                return "rank_e";
            }
            else if (score == 2) {
                return "rank_d";
            }
            else if (score >= 3 && score <= 4) {
                return "rank_c";
            }
            else if (score >= 5 && score <= 8) {
                return "rank_b";
            }
            else if (score >= 9 && score <= 12) {
                return "rank_a";
            }
            else {
                return "rank_s";
            }
        }
    }
}
