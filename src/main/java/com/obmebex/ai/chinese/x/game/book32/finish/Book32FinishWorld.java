/*
 * Runs a timed Chinese-character round game on a swing, followed by a celebration and a rank
 * screen. markEntitiesReady installs five stages in order: an opening, a loop of rounds, a fall of
 * the remaining monsters, a celebration and the rank. The round loop chains setup, card
 * appearance, choice appearance, answering and a success step. It then rebuilds itself with
 * roundIndex raised until the shared progressTween completes, which stops the chain, disables
 * input and advances. answers, roundIndex, progressTween and the three entity lists are shared by
 * all inner stages, so each round's setup clears and refills them before answering begins.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;

public class Book32FinishWorld extends BaseFinishWorld<Book32FinishGame, Book32FinishAsset> {

    /**
     * Used both as the layer id created on the swing and as the z-order given to every monster and
     * question card.
     */
    private static final int MAIN_LAYER = 1;
    /**
     * Z-order for the hammer, above MAIN_LAYER.
     */
    private static final int HAMMER_LAYER = 3;
    /**
     * Characters a round draws from. Each value also forms the texture names choice_<c> and
     * question_<c>, and is passed as a voice key when answered correctly. Seven entries cover the
     * largest draw of three block characters plus one distractor.
     */
    private static final String[] CHARACTER_POOL = {"公", "千", "园", "气", "真", "荡", "让"};

    private SpineAnimationEntity swingEntity;
    private SpineAnimationEntity hammerEntity;
    private SpineAnimationEntity progressEntity;

    private EntityList<SpineAnimationEntity> choiceEntities;
    private EntityList<SpineAnimationEntity> monsterEntities;
    private EntityList<SpineAnimationEntity> questionEntities;

    /**
     * Order in which choices must be tapped, one per monster slot: 3 entries in round 0, 4 in
     * round 1 and 5 afterwards. A character can appear twice because answerValues are drawn from
     * blockValues.
     */
    private String[] answers;
    /**
     * Count of completed rounds; picks the difficulty in SetupRoundStep and the rank and final
     * number in RankStep.
     */
    private int roundIndex;

    /**
     * Cycles across rounds, so monster skins continue from where the previous round stopped.
     */
    private CyclicList<String> monsterNames = new CyclicList<>(
            "monster_1",
            "monster_2",
            "monster_3",
            "monster_4",
            "monster_5");

    /**
     * Created in RoundLoopStep, paused during setup and after a wrong tap, and resumed while
     * answering; its completion ends the round loop.
     */
    private Tween progressTween;

    public Book32FinishWorld(Book32FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // 背景
        SpineAnimationEntity sfgEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sfgEntity.playSequence("idle_1", "idle_2").loop();

        // 秋千
        swingEntity = (SpineAnimationEntity) getEntity("swing");
        swingEntity.setFrames(swingEntity.createLayer("layer_monster", MAIN_LAYER));
        swingEntity.getTrackEntryByName("in");

        // 锤头
        hammerEntity = (SpineAnimationEntity) getEntity("hammer");
        hammerEntity.setZOrder(HAMMER_LAYER);
        hammerEntity.getTrackEntryByName("drop");

        // 进度条
        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.getTrackEntryByName("in");

        // 排名
        getEntity("rank").setVisible(false);

        choiceEntities = new EntityList<>();
        monsterEntities = new EntityList<>();
        questionEntities = new EntityList<>();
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

        // 背景音乐
        playMusic("bgm");
    }

    private void setupStages() {

        // Each stage calls nextStage when done; RoundLoopStep leaves only when progressTween
        // completes.
        JadeStage[] steps = new JadeStage[]{
                // 开场
                new OpeningStep(),

                // 局部循环
                new RoundLoopStep(),

                // 特效
                new MonsterFallStep(),
                new CelebrateStep(),

                // 排名
                new RankStep()
        };

        setStages(steps);
    }

    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {

            // The opening voice drives the advance; the swing entrance and sound run alongside it.
            playVoice("v_opening").onComplete(() -> nextStage());

            playSound("fall_to_13");

            swingEntity.getSpineByName("in");

        }
    }

    private class RoundLoopStep extends JadeStage {

        /**
         * Chain for the live round, replaced by each buildChain call, so the timer callback stops
         * whichever round is running.
         */
        private SequenceBuilder stepChain;

        private void buildChain() {
            // Each sub-step calls finish to hand over to the next. The final callback starts a new
            // chain unless this stage has finished, so no round begins after time runs out.
            stepChain = new SequenceBuilder()
                    .append(new SetupRoundStep())
                    .append(new MonsterAppearStep())
                    .append(new MonsterComeUpStep())
                    .append(new AnswerRoundStep())
                    .append(new RightAnswerStep())
                    .addCallback(() -> {
                        if (isFinished()) {
                            return;
                        }

                        // Raised only after RightAnswerStep, so roundIndex counts completed
                        // rounds.
                        roundIndex++;
                        buildChain();
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            playSound("come_up_6");

            // The timer starts only after the progress bar's entrance completes, and the first
            // round is built in the same callback, so rounds and timer start together.
            progressEntity.getSpineByName("in").onComplete(() -> {
                progressEntity.getTrackEntryByName("effect");
                progressEntity.playOverlay("idle").loop();
                // On COMPLETE, the live chain is stopped, any touch in progress is cancelled and
                // input is disabled before nextStage, so no tap can reach AnswerRoundStep after
                // time is up.
                progressTween = progressEntity.tweenProgress(1, 40).setCallback((tweenEvent, tweenSource) -> {
                    // 暂停
                    progressEntity.stopSpine("idle");
                    playSound("reach_progress");

                    // 暂停所有行为
                    if (stepChain != null && stepChain.isRunning()) {
                        stepChain.stop();
                        stepChain.stop(getActionManager());
                    }

                    GameContext.inputController.cancelTouch();

                    // 暂停输入
                    disableInput();

                    // 进入下一阶段
                    nextStage();
                }).setCallbackTriggers(TweenCallback.COMPLETE);

                buildChain();
            });

        }
    }

    private class SetupRoundStep extends JadeStage {
        @Override
        public void enter() {

            // 禁止进度条
            progressTween.pause();

            // 清空原有怪兽
            removeEntityList(choiceEntities);
            removeEntityList(monsterEntities);
            removeEntityList(questionEntities);
            choiceEntities.clear();
            monsterEntities.clear();
            questionEntities.clear();

            String[] answerValues, blockValues, monsterValues;

            // Round 0 uses two block characters plus one repeat of them, giving 3 answers. The
            // distractor count 2 - 2 is 0, so only the 2 block characters are offered as choices.
            if (roundIndex == 0) {
                blockValues = ArrayUtils.sample(CHARACTER_POOL, 2);
                answerValues = ArrayUtils.sample(blockValues, 1);
                monsterValues = ArrayUtils.sampleExcluding(CHARACTER_POOL, 2 - blockValues.length, blockValues);

                playVoice("v_1");

            } else if (roundIndex == 1) {
                // Round 1 uses three block characters plus one repeat, giving 4 answers; 4 - 3 = 1
                // distractor from outside the block gives 4 choices.
                blockValues = ArrayUtils.sample(CHARACTER_POOL, 3);
                answerValues = ArrayUtils.sample(blockValues, 1);
                monsterValues = ArrayUtils.sampleExcluding(CHARACTER_POOL, 4 - blockValues.length, blockValues);

                playVoice(RandomUtil.pick(
                        "v_next_1",
                        "v_next_2",
                        "v_next_3"));
            } else {
                // Later rounds use three block characters plus two repeats, giving 5 answers that
                // fill every hitMonsters slot; choices stay at 4.
                blockValues = ArrayUtils.sample(CHARACTER_POOL, 3);
                answerValues = ArrayUtils.sample(blockValues, 2);
                monsterValues = ArrayUtils.sampleExcluding(CHARACTER_POOL, 4 - blockValues.length, blockValues);

                playVoice(RandomUtil.pick(
                        "v_next_1",
                        "v_next_2",
                        "v_next_3"));
            }

            // answers contains every block character at least once, so every answer is among the
            // choices; shuffling sets the tap order the cards show.
            answers = ArrayUtils.concat(
                    blockValues,
                    answerValues);
            ArrayUtils.shuffle(answers);

            // Choices are block characters plus distractors, shuffled so position gives no hint.
            String[] choiceValues = ArrayUtils.concat(
                    blockValues,
                    monsterValues);
            ArrayUtils.shuffle(choiceValues);

            // 选项
            for (int i = 0; i < choiceValues.length; i++) {
                String value = choiceValues[i];

                // 容器
                SpineAnimationEntity entity = new SpineAnimationEntity(new SpineAnimation(
                        asset.getSpine("select"), true));

                // 汉字
                entity.setAttachmentTexture("att_word", asset.getTextureRegion("choice_" + value), true);

                // Round 0 has only two choices, so they go to select_pos_2 and select_pos_3.
                if (roundIndex == 0) {
                    entity.setPosition(getEntity("select_pos_" + (i + 2)).getPosition());
                } else {
                    entity.setPosition(getEntity("select_pos_" + (i + 1)).getPosition());
                }

                // Stored here and compared with answers[answerIndex] when the choice is tapped.
                entity.putData(ViewState.VALUE, value);
                entity.getTrackEntryByName("in");
                addEntity(entity);

                choiceEntities.add(entity);
            }

            // 怪兽
            for (int i = 0; i < answers.length; i++) {
                String answerValue = answers[i];

                // 怪兽
                SpineAnimationEntity entity = new SpineAnimationEntity(asset.getSpine(monsterNames.next()));
                entity.setZOrder(MAIN_LAYER);
                entity.replaceAttachment(new BoneAnchor(swingEntity.getBone("pos_monster_" + (i + 1)), 210, 302, 100));
                // FLAG on a monster marks it as dropped onto the swing; MonsterFallStep drops
                // those still false.
                entity.putData(ViewState.INDEX, i + 1);
                entity.putData(ViewState.FLAG, false);
                // Blends idle into finish_idle over 0.5 for RightAnswerStep.
                entity.setMix("idle", "finish_idle", 0.5f);
                entity.getTrackEntryByName("in");
                addEntity(entity);

                monsterEntities.add(entity);

                // 牌
                SpineAnimationEntity questionEntity = new SpineAnimationEntity(new SpineAnimation(
                        asset.getSpine("question"), true));
                questionEntity.setZOrder(MAIN_LAYER);
                questionEntity.setAttachmentTexture("att_question", asset.getTextureRegion("question_" + answerValue), true);
                questionEntity.replaceAttachment(new BoneAnchor(swingEntity.getBone("question_" + (i + 1)), 210, 302, 100));
                questionEntity.putData(ViewState.VALUE, answerValue);
                // FLAG on a card marks it as answered and gone; onWrongAnswer replays the appear
                // animation of flagged cards.
                questionEntity.putData(ViewState.FLAG, false);
                questionEntity.getTrackEntryByName("appear");
                addEntity(questionEntity);

                questionEntities.add(questionEntity);
            }

            // Round 0 relies on the swing entrance started in OpeningStep; later rounds replay it
            // and finish only once it completes.
            if (roundIndex > 0) {
                playSound("fall_to_13");

                swingEntity.getSpineByName("in").onComplete(() -> {
                    finish();
                });
            } else {
                finish();
            }

        }
    }

    private class MonsterAppearStep extends JadeStage {
        @Override
        public void enter() {
            playSound("monster_in");

            // Cards appear 0.1 apart, and the step finishes when the last card's appear animation
            // completes.
            questionEntities.execute(entity -> {
                entity.getSpineByName("appear").onComplete(() -> {
                    if (entity == questionEntities.last()) {
                        finish();
                    }
                });
            }, 0.1f);
        }
    }

    private class MonsterComeUpStep extends JadeStage {
        @Override
        public void enter() {
            // Choices enter 0.3 apart, each with its own sound; finish waits on the last one.
            choiceEntities.execute(entity -> {
                playSound("come_up_21");

                entity.getSpineByName("in").onComplete(() -> {
                    if (entity == choiceEntities.last()) {
                        finish();
                    }
                });
            }, 0.3f);
        }
    }

    class AnswerRoundStep extends JadeStage {

        /**
         * Position in answers of the next expected tap, and also the index of the next monster and
         * card used.
         */
        private int answerIndex;
        /**
         * Five slots, one per possible answer, each filled with the monster of a correct tap; null
         * means an empty slot.
         */
        private EntityList<SpineAnimationEntity> hitMonsters;
        /**
         * Side for the next hammer knock-off, flipped after each one.
         */
        private boolean leftSide;

        private AnswerRoundStep() {}

        @Override
        public void enter() {

            progressTween.resume();

            answerIndex = 0;
            hitMonsters = new EntityList<>(
                    null,
                    null,
                    null,
                    null,
                    null);

            choiceEntities.each(SpineAnimationEntity::clearTouchListeners);

            choiceEntities.each(SpineAnimationEntity::addTouchListener, new RotateHandler(1.1f));
            choiceEntities.each(SpineAnimationEntity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity actor, float x, float y) {
                    playSound("touch_down_1");

                    // A tap is correct only if it matches the character at answerIndex, so a right
                    // character in the wrong order counts as wrong.
                    if (actor.getData(ViewState.VALUE).equals(answers[answerIndex])) {
                        onCorrectAnswer();
                    } else {
                        onWrongAnswer();
                    }
                }
            });

            // 全部答对后结束本轮
            runWhen(() -> isAllAnswered(), () -> {
                progressTween.pause();

                choiceEntities.each(SpineAnimationEntity::clearTouchListeners);

                // 延迟跳转
                runLater(() -> finish(), 1);
            });
        }

        public boolean isAllAnswered() {
            return answerIndex == answers.length;
        }

        private void onCorrectAnswer() {

            // 正确
            SpineAnimationEntity monsterEntity = monsterEntities.get(answerIndex);
            monsterEntity.putData(ViewState.FLAG, true);
            // On the monster's hit event, the swing shakes and each other monster already in
            // hitMonsters shakes, 1/15 apart.
            monsterEntity.setAnimationListener((trackEntry, track, event) -> {
                if (!event.equals("hit")) {
                    return;
                }

                swingEntity.playOverlay("hit");

                // 已在秋千上的其他怪兽一起晃动
                hitMonsters
                        .filter(hitMonster -> hitMonster != null && hitMonster != monsterEntity)
                        .execute(entity -> entity.playOverlay("hit"), 1f / 15);
            });
            monsterEntity.getSpineByName("in").onComplete(() -> {
                monsterEntity.playAnimation("idle", true);
            });

            // 答案
            SpineAnimationEntity questionEntity = questionEntities.get(answerIndex);
            questionEntity.putData(ViewState.FLAG, true);
            questionEntity.getSpineByName("disappear");

            hitMonsters.set(answerIndex, monsterEntity);

            // The card's character doubles as the voice key.
            playVoice((String) questionEntity.getData(ViewState.VALUE));

            // Incremented before the sound key is built, so the n-th correct tap plays
            // monster_fall_n, from 1 to 5.
            answerIndex++;

            playSound("monster_fall_" + answerIndex);
        }

        private void onWrongAnswer() {

            // 禁止进度条
            progressTween.pause();

            // 禁止输入
            disableInput();

            // Round 0 has a fixed wrong-answer voice; later rounds pick one of three.
            playVoice(roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick(
                    "v_next_wrong_1",
                    "v_next_wrong_2",
                    "v_next_wrong_3"));

            leftSide = RandomUtil.nextBoolean();

            hammerEntity.setAnimationListener((trackEntry, track, event) -> {
                if (!event.equals("drop")) {
                    return;
                }

                // Takes the entry in the last slot of hitMonsters. A null there skips the
                // knock-off, and the slot is removed either way, once per drop event.
                SpineAnimationEntity lastHitMonsterEntity = hitMonsters.last();
                if (lastHitMonsterEntity != null) {
                    playSound("monster_hit");

                    // The knocked-off monster replays its in animation afterwards.
                    lastHitMonsterEntity.getSpineByName(leftSide ? "drop_left" : "drop_right").onComplete(() -> {
                        lastHitMonsterEntity.getTrackEntryByName("in");
                    });

                    leftSide = !leftSide;
                }

                hitMonsters.remove(hitMonsters.size() - 1);
            });

            playSound("hammer_fall");

            // The landing sound is delayed one second and plays only if at least one correct tap
            // happened this attempt.
            if (answerIndex > 0) {
                runLater(() -> playSound("monster_drop"), 1);
            }

            hammerEntity.getSpineByName("drop").onComplete(() -> {
                runLater(() -> {
                    // 判断是否创建怪兽
                    EntityList<SpineAnimationEntity> newQuestionEntities =
                            questionEntities.filter(questionEntity -> (Boolean) questionEntity.getData(ViewState.FLAG));

                    if (newQuestionEntities.size() == 0) {
                        // 不创建新的
                        progressTween.resume();
                        enableInput();

                        answerIndex = 0;
                        // A fresh attempt restarts at the first answer with five empty slots.
                        hitMonsters = new EntityList<>(
                                null,
                                null,
                                null,
                                null,
                                null);
                    } else {
                        // 创建
                        playSound("monster_remake");

                        newQuestionEntities.execute(entity -> {
                            // Clears the answered flag so a later wrong tap does not replay this
                            // card again.
                            entity.putData(ViewState.FLAG, false);
                            entity.getSpineByName("appear").onComplete(() -> {
                                if (entity == newQuestionEntities.last()) {
                                    // 恢复进度条
                                    progressTween.resume();
                                    enableInput();
                                    answerIndex = 0;
                                    hitMonsters = new EntityList<>(
                                            null,
                                            null,
                                            null,
                                            null,
                                            null);
                                }
                            });
                        }, 0.1f);
                    }
                }, 0.5f);
            });

            // 重置怪兽标记
            monsterEntities.each(Entity::putData, ViewState.FLAG, false);
        }
    }

    private class RightAnswerStep extends JadeStage {
        @Override
        public void enter() {

            playVoice(roundIndex == 0 ? "v_1_right" : RandomUtil.pick(
                    "v_next_right_1",
                    "v_next_right_2",
                    "v_next_right_3"));

            playSound("monster_right");

            // 隐藏选项
            choiceEntities.each(SpineAnimationEntity::getSpineByName, "out");

            runLater(() -> {
                monsterEntities.each(SpineAnimationEntity::setAnimation, "finish_idle", true);

                // 秋千播放答对动画
                swingEntity.playSequence("right").onComplete(() -> runLater(() -> finish()));
            }, 1f / 3);
        }
    }

    class MonsterFallStep extends JadeStage {

        private MonsterFallStep() {}

        @Override
        public void enter() {

            playVoice("v_finish");

            // 尚未掉落的怪兽依次掉落
            monsterEntities.findAll(monsterEntity -> !(Boolean) monsterEntity.getData(ViewState.FLAG)).execute((entity, index, count) -> {
                entity.setAnimationListener((trackEntry, track, event) -> {
                    if (!event.equals("hit")) {
                        return;
                    }

                    swingEntity.playOverlay("hit");

                    if (index > 0) {
                        // Shakes the first index entries of the full monsterEntities list, not of
                        // the filtered list.
                        monsterEntities.getAll(0, index).execute(monsterEntity -> monsterEntity.playOverlay("hit"), 1f / 15);
                    }
                });

                entity.getSpineByName("in").onComplete(() -> {
                    entity.playAnimation("idle", true);

                    // The landing of the last falling monster moves on to CelebrateStep.
                    if (index == count - 1) {
                        // 开始结束动画
                        runLater(() -> nextStage());
                    }
                });

                playSound("monster_fall_" + (index + 1));
            }, 1f / 1.2f);

            // 牌消失
            questionEntities.findAll(questionEntity -> !(Boolean) questionEntity.getData(ViewState.FLAG)).execute(entity -> {
                entity.getSpineByName("disappear");
            }, 1f / 1.2f);

            // 选项离开
            choiceEntities.each(SpineAnimationEntity::getSpineByName, "out");

        }
    }

    private class CelebrateStep extends JadeStage {
        @Override
        public void enter() {

            // A full-world rectangle at maximum z-order fades from alpha 0 to 0.6 over 0.75 to dim
            // the scene; the ribbon is given the same z-order.
            RectangleEntity rectangleEntity = new RectangleEntity(0, 0,
                    getWorldWidth(), getWorldHeight());
            rectangleEntity.setZOrder(Integer.MAX_VALUE);
            rectangleEntity.setAlpha(0);
            addEntity(rectangleEntity);

            SpineAnimationEntity ribbonEntity = (SpineAnimationEntity) getEntity("ribbon");
            ribbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(rectangleEntity, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");

            // The advance is driven by the ribbon effect, not by the fade.
            ribbonEntity.getSpineByName("effect").onComplete(() -> nextStage());

        }
    }

    private class RankStep extends JadeStage {
        @Override
        public void enter() {

            SpineAnimationEntity rankEntity = (SpineAnimationEntity) getEntity("rank");
            rankEntity.setZOrder(Integer.MAX_VALUE);
            rankEntity.setVisible(true);

            // nextStage runs one second after the rank sound ends, independently of the counter
            // and rank animations.
            playSound("rank_1").onComplete(() -> {
                runLater(() -> nextStage(), 1);
            });

            // With completed rounds, 0 gives rank_f, 1 rank_c, 2 rank_b, 3 rank_a, and 4 or more
            // rank_s.
            String rankAttachment = rankToLabel(roundIndex);

            // score sets how many counter updates run, one every 1/30 s.
            int score = rankToScore(rankAttachment);
            for (int i = 0; i < score; i++) {
                // Integer division makes the shown number climb to exactly roundIndex. For
                // roundIndex 2 and score 80, i=0 gives 0, i=39 gives 1 and i=79 gives 2, reached
                // after 80/30 ≈ 2.7 s.
                int rankScore = (i + 1) * roundIndex / score;
                runLater(() -> {
                    // Splits rankScore into four digit attachments, from thousands to ones; only
                    // the low four digits can show.
                    rankEntity.setAttachment("score_1000", "number_" + (rankScore / 1000 % 10));
                    rankEntity.setAttachment("score_100", "number_" + (rankScore / 100 % 10));
                    rankEntity.setAttachment("score_10", "number_" + (rankScore / 10 % 10));
                    rankEntity.setAttachment("score_1", "number_" + (rankScore % 10));
                }, (i + 1) / 30f);
            }

            rankEntity.getTrackEntryByName("number_2");

            rankEntity.getSpineByName(rankAttachment).onComplete(() -> {
                rankEntity.getSpineByName("idle").loop();
            });
        }

        private String rankToLabel(int roundIndex) {
            if (roundIndex == 0) {
                return "rank_f";
            } else if (roundIndex == 1) {
                return "rank_c";
            } else if (roundIndex == 2) {
                return "rank_b";
            } else if (roundIndex == 3) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * Maps rank labels to counter step counts; an unknown label falls back to 40, like rank_f.
         */
        private int rankToScore(String label) {
            switch (label) {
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
    }
}
