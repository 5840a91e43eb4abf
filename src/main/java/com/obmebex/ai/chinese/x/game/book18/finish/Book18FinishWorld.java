/*
 * Runs a side-scrolling quiz round in which the hero holds its place near the left while road
 * tiles, two ground strips, two clouds and trees scroll past. Nine road positions are left hidden
 * as gaps, and the player fills each one by tapping the matching character. onBeforeInit builds
 * every entity and picks the gap indices, and markEntitiesReady queues the stages, which advance
 * only through nextStage. The stages run in this order: an opening walk, then for each gap a run,
 * a stop check, a question and an answer, then a finish run and a celebration. update and the
 * stages share running, roadIndex, nextTreeIndex and groundIndex, and they pass entities to each
 * other through INDEX, ASSOCIATE, FLAG and VALUE data.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.entity.comparator.PositionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Book18FinishWorld extends BaseFinishWorld<Book18FinishGame, Book18FinishAsset> {

    // 滚动速度
    private final static float SCROLL_SPEED = 242;
    // 路面精灵宽度
    private final static float ROAD_WIDTH = 150;
    // 石头高度
    private final static float STONE_HEIGHT = 196;

    // 背景宽度
    private final static float BACKGROUND_WIDTH = 1800 - 1;

    // 云朵数量
    private final static int CLOUD_COUNT = 2;

    // 路段精灵数量
    private final static int ROAD_COUNT = 16;

    // 地面数量
    private final static int GROUND_COUNT = 2;

    // 答案最小间隔
    private final static int MIN_ANSWER_GAP = 4;

    // 总答案数
    private final static int ANSWER_COUNT = 9;

    // 最小树间隔
    private final static int MIN_TREE_GAP = 3;

    // 最大树间隔
    private final static int MAX_TREE_GAP = 5;

    // 候选字数
    private final static int WORD_COUNT = 4;

    // 答案最大间隔
    private final static int MAX_ANSWER_GAP = 6;

    /**
     * Draw order is trees, road, hero, ground, words, progress; the literal values passed to
     * setZOrder in onBeforeInit and update equal these.
     */
    private final static int Z_TREE = 0;
    private final static int Z_ROAD = 1;
    private final static int Z_HERO = 2;
    private final static int Z_GROUND = 3;
    private final static int Z_WORD = 4;
    private final static int Z_PROGRESS = 5;

    /**
     * Progress bar, tweened forward one ninth per right answer.
     */
    private SpineAnimationEntity progressEntity;

    /**
     * Hero; update writes into its INDEX the index of the road tile under its x, which FlagChecker
     * compares against.
     */
    private SpineAnimationEntity heroEntity;
    private EntityList<SpineAnimationEntity> cloudList;
    /**
     * ROAD_COUNT tiles reused in a loop; INDEX holds the road position a tile currently shows, and
     * a gap tile also gets ASSOCIATE pointing to its question block.
     */
    private EntityList<SpriteEntity> roadList;
    private EntityList<SpriteEntity> treeList;
    private EntityList<SpineAnimationEntity> groundList;
    /**
     * Thirteen slot markers per ground strip, each carrying its strip as ASSOCIATE and its slot
     * number 1..13 as INDEX.
     */
    private EntityList<PlaceholderEntity> placeholderList;
    /**
     * The four candidate entities, reused and repositioned for every question.
     */
    private EntityList<SpineAnimationEntity> wordList;

    private ManagedSound walkSound;

    /**
     * Strictly increasing road indices of the gaps; question i uses answerValues.get(i) and
     * CHARACTERS[i], so ANSWER_COUNT must not exceed CHARACTERS.length.
     */
    private List<Integer> answerValues;
    /**
     * Highest road index handed out so far, so the tile holding it is the rightmost; during setup
     * it also drives isBeforeRoadIndex.
     */
    private int roadIndex;
    // 下一个放树的位置
    private int nextTreeIndex;
    /**
     * Highest ground index handed out, marking the rightmost of the two strips.
     */
    private int groundIndex;
    private final static String[] CHARACTERS = {"云", "地", "天", "山", "树", "水", "草", "雨", "风",};
    /**
     * Cycles the tree texture suffixes so neighbouring trees differ.
     */
    private CyclicList<String> treeNames;

    // 是否正在滚动
    private boolean running;

    /**
     * Stage that waits for the hero to reach the stop tile ahead of gap index, then halts
     * scrolling and advances.
     */
    class FlagChecker extends JadeStage {

        private int index;

        private FlagChecker(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // The stop tile is three before the gap, e.g. gap 9 makes the hero stop on tile 6.
            final int roadIndex = answerValues.get(index) - 3;

            // The action runs once check returns true; clearing running freezes all scrolling in
            // update while the hero idles.
            runWhen(() -> check(roadIndex), () -> {
                // 停止运动
                running = false;
                walkSound.stop();

                heroEntity.playAnimation("waiting").setLoop(true);

                // 进入下一步
                nextStage();
            });
        }

        /**
         * True only when the stop tile still exists, the hero stands on it and the hero's x has
         * reached its center; the first null test guards the second find.
         */
        public boolean check(int roadIndex) {
            return roadList.find(entity -> ((Integer) entity.getData(ViewState.INDEX)).intValue() == roadIndex) != null
                    && ((Integer) heroEntity.getData(ViewState.INDEX)).intValue() == roadIndex
                    && heroEntity.getX() >= roadList.find(
                            entity -> ((Integer) entity.getData(ViewState.INDEX)).intValue() == roadIndex).getCenterX();
        }

    }

    /**
     * Shows the question block on the gap tile, places the four candidates on the ground slots
     * ordered first by PositionComparator from that tile, and advances when the last candidate has
     * appeared.
     */
    class QuestionStep extends JadeStage {

        private int index;

        private QuestionStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            // Only the first question plays this voice.
            if (index == 0) {
                playVoice("v_1");
            }

            SpineAnimationEntity questionEntity;

            // 正确选项
            final int roadIndex = answerValues.get(index);

            // 4 个候选字
            final String[] values;
            {
                // CHARACTERS[index] goes in as the required entry, and the loop below marks
                // through FLAG whichever candidate equals it.
                values = ArrayUtils.sampleWith(CHARACTERS, 4, new String[]{CHARACTERS[index]});
            }

            // 放题目字块的路段
            SpriteEntity roadEntity = roadList.find(
                    entity -> ((Integer) entity.getData(ViewState.INDEX)).intValue() == roadIndex);
            {
                // 创建题目字块
                {
                    questionEntity = new SpineAnimationEntity(asset.getSpine("question"));
                    // The question block sits where the hidden gap tile is.
                    questionEntity.setPosition(roadEntity.getPosition());
                    questionEntity.setZOrder(1);
                    addEntity(questionEntity);

                    // 链接
                    questionEntity.putData(ViewState.ASSOCIATE, roadEntity);
                    // The two-way link lets AnswerStep reach the block from the gap tile and
                    // onRightAnswer reach the gap tile back from the block.
                    roadEntity.putData(ViewState.ASSOCIATE, questionEntity);

                    playSound("spring_1");

                    // 替换贴图
                    questionEntity.setAttachmentTexture("question", asset.getTextureRegion("question_" + CHARACTERS[index]), true);
                    questionEntity.playAnimation("appear");
                }
            }

            {
                // Shuffling spreads the correct value over the slots; the placeholders are then
                // ordered by a PositionComparator built on the gap tile's center, and the loop
                // takes the first four.
                ArrayUtils.shuffle(values);
                placeholderList.sortWith(new PositionComparator(roadEntity.getCenter()));

                // 生成所有字
                for (int i = 0; i < 4; i++) {
                    final String value = values[i];

                    // 单词
                    SpineAnimationEntity wordEntity = wordList.get(i);

                    // 放置
                    wordEntity.setPosition(placeholderList.get(i).getPosition());

                    // 关联占位点
                    wordEntity.putData(ViewState.ASSOCIATE, placeholderList.get(i).getData(ViewState.ASSOCIATE));
                    // The slot number selects the strip's select_down_N, select_up_N, pos_stone_N
                    // and pos_word_N parts used on press and on answer.
                    wordEntity.putData(ViewState.INDEX, placeholderList.get(i).getData(ViewState.INDEX));
                    // Exactly the candidate equal to CHARACTERS[index] gets true; AnswerStep
                    // branches on this flag.
                    wordEntity.putData(ViewState.FLAG, value.equals(CHARACTERS[index]));
                    wordEntity.putData(ViewState.VALUE, value);

                    // 替换 4 个贴图
                    wordEntity.setAttachmentTexture("word_1_1", asset.getTextureRegion("word_" + value + "_1"), true);
                    wordEntity.setAttachmentTexture("word_1_2", asset.getTextureRegion("word_" + value + "_2"), true);
                    wordEntity.setAttachmentTexture("word_1_3", asset.getTextureRegion("word_" + value + "_3"), true);
                    wordEntity.setAttachmentTexture("word_1_4", asset.getTextureRegion("word_" + value + "_4"), true);
                }
            }

            // Left-to-right order makes the staggered appear run from the left and makes last()
            // the rightmost word, which starts last and so finishes last, triggering nextStage.
            wordList.sortWith(DirectionComparator.LEFT_TO_RIGHT);

            // Candidates appear 0.6 s after the block, each 0.1 s after the one before.
            runDelayed(() -> {
                // 显示候选字
                playSound("star_1");
                wordList.execute((entity, i) -> {
                    entity.setVisible(true);
                    SpineAnimationEntity.onComplete(entity.playAnimation("appear"), () -> {
                        if (entity == wordList.last()) {
                            nextStage();
                        }
                    });
                }, 0.1f);
            }, 0.6f);
        }

    }

    public Book18FinishWorld(Book18FinishAsset asset) {
        super(asset);
    }

    /**
     * Queues 2 + 4 × ANSWER_COUNT stages, 38 for nine gaps; within a gap the order matters, as
     * FlagChecker needs scrolling started and AnswerStep needs the block and candidates in place.
     */
    private void buildSteps() {
        List<JadeStage> stageList = new ArrayList<>();
        stageList.add(new OpeningStep());

        for (int i = 0; i < ANSWER_COUNT; i++) {
            stageList.add(new RunStep());
            stageList.add(new FlagChecker(i));
            stageList.add(new QuestionStep(i));
            stageList.add(new AnswerStep(i));
        }

        stageList.add(new FinishStep());
        stageList.add(new CelebrateStep());

        setStages(stageList.toArray(new JadeStage[0]));
    }

    /**
     * Waits for taps on the candidates: a wrong pick removes that option and lets the player try
     * again, and a right pick fills the gap and advances.
     */
    class AnswerStep extends JadeStage {

        private int answerIndex;
        /**
         * Question block of this gap, reached through the gap tile's ASSOCIATE.
         */
        private SpineAnimationEntity selectedEntity;

        private AnswerStep(int answerIndex) {
            this.answerIndex = answerIndex;
        }

        @Override
        public void enter() {
            enableInput();

            // 选择路段
            selectedEntity = (SpineAnimationEntity) roadList.find(this::isAnswerRoad).getData(ViewState.ASSOCIATE);

            // The same four word entities serve every question, so the handlers from earlier
            // AnswerSteps, bound to their own selectedEntity, are cleared before adding this one.
            wordList.each(Entity::clearTouchListeners);
            wordList.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // Plays the press state for this word's slot on the strip it stands over.
                    SpineAnimationEntity otherEntity = (SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE);
                    otherEntity.playAnimation("select_down_" + entity.getData(ViewState.INDEX));
                    entity.playAnimation("down");
                    entity.setTouchThrough(false);
                }

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    // FLAG was stored as a Boolean by QuestionStep.
                    boolean correct = (Boolean) entity.getData(ViewState.FLAG);

                    if (correct) {
                        onRightAnswer(entity);
                    } else {
                        onWrongAnswer(entity);
                    }
                }
            });

        }

        /**
         * Matches the gap tile for this answer; Integer.equals compares the values.
         */
        public boolean isAnswerRoad(SpriteEntity entity) {
            return ((Integer) entity.getData(ViewState.INDEX)).equals(answerValues.get(answerIndex));
        }

        /**
         * Input stays off until the boom animation ends, so wrong picks play one at a time.
         */
        private void onWrongAnswer(SpineAnimationEntity entity) {
            disableInput();
            playSound("wrong_answer");

            selectedEntity.playAnimation("wrong");

            // 所在的地面
            SpineAnimationEntity otherEntity = (SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE);

            // 爆炸效果
            SpineAnimationEntity boomEntity = new SpineAnimationEntity(asset.getSpine("boom"));

            // 放置
            boomEntity.setPosition(new Vector2(otherEntity.getBone("pos_stone_" + entity.getData(ViewState.INDEX)).getWorldX(), otherEntity.getBone("pos_stone_" + entity.getData(ViewState.INDEX)).getWorldY()));
            // The boom sits at the slot's pos_stone bone in world coordinates, just above the
            // ground strip.
            boomEntity.setZOrder(3);
            addEntity(boomEntity);

            SpineAnimationEntity.onComplete(boomEntity.playAnimation("boom"), () -> {
                removeEntity(boomEntity);
                enableInput();
            });

            // 隐藏选框
            otherEntity.getSlot("select_down_" + entity.getData(ViewState.INDEX)).getColor().a = 0;
            otherEntity.getSlot("select_up_" + entity.getData(ViewState.INDEX)).getColor().a = 0;

            // Hidden slots get alpha 1 back only when update recycles the strip, so a rejected
            // option stays gone for this question.
            entity.setVisible(false);
        }

        /**
         * Fills the gap: the slot's stone flies to the gap tile, the tile rises into place and the
         * stage advances about 1 s after the tap, while the progress bar moves to (answerIndex +
         * 1) / 9, e.g. 3/9 after the third answer.
         */
        private void onRightAnswer(SpineAnimationEntity entity) {
            disableInput();

            // 发声
            playVoice((String) entity.getData(ViewState.VALUE));
            // The voice key is the picked character stored in VALUE.
            playSound("right_answer");

            // 所在的地面
            SpineAnimationEntity otherEntity = (SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE);

            // 题目所在路段
            SpriteEntity flagEntity = (SpriteEntity) selectedEntity.getData(ViewState.ASSOCIATE);

            // A sprite copy of the slot's stone image, pinned to the pos_stone bone so it follows
            // that bone as the tween below moves it.
            SpriteEntity stoneEntity = new SpriteEntity(
                    ((com.esotericsoftware.spine.attachments.RegionAttachment) otherEntity.getSlotAttachment("select_down_" + entity.getData(ViewState.INDEX))).getRegion());
            // Stone and word draw above the ground strip and the other candidates while they
            // travel.
            stoneEntity.setZOrder(13);
            addEntity(stoneEntity);

            // 粘到骨骼上
            stoneEntity.replaceAttachment(new BoneAnchor(otherEntity.getBone("pos_stone_" + entity.getData(ViewState.INDEX)), 232));

            // The word rides along on its pos_word bone.
            entity.replaceAttachment(new BoneAnchor(otherEntity.getBone("pos_word_" + entity.getData(ViewState.INDEX)), 232));
            entity.setZOrder(14);

            // 移动到交互点
            Tween.to(otherEntity.getBone("pos_stone_" + entity.getData(ViewState.INDEX)), 103, 2 / 3f)
                    .target(flagEntity.getCenterX(), flagEntity.getY() - 132)
                    .ease(Cubic.OUT)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // 隐藏原按钮
                        otherEntity.getSlot("select_down_" + entity.getData(ViewState.INDEX)).getColor().a = 0;
                        otherEntity.getSlot("select_up_" + entity.getData(ViewState.INDEX)).getColor().a = 0;
                        entity.setVisible(false);

                        // After the 2/3 s move the flying stone is dropped and the gap tile itself
                        // takes its place.
                        removeEntity(stoneEntity);

                        // 路面升起
                        playSound("stone_2");
                        // The tile stays visible until it is recycled, when update sets its
                        // visibility again from its new index.
                        flagEntity.setVisible(true);

                        // Tween.from starts the tile STONE_HEIGHT below its resting y and eases it
                        // back over 1/3 s; nextStage waits for this to complete.
                        Tween.from(flagEntity, EntityAccessor.Y, 1 / 3f)
                                .target(flagEntity.getY() - STONE_HEIGHT)
                                .ease(Cubic.IN)
                                .setCallback((innerEvent, innerSource) -> {
                                    playSound("star_4");
                                    nextStage();
                                }).setCallbackTriggers(TweenCallback.COMPLETE)
                                .start(getTweenManager());
                    })
                    .start(getTweenManager());

            // 播放答对
            runDelayed(() -> {
                // After 1/6 s the block plays right and is then removed, while the three other
                // candidates fade to alpha 0 over 1/3 s.
                SpineAnimationEntity.onComplete(selectedEntity.playAnimation("right"), () -> {
                    // 销毁
                    removeEntity(selectedEntity);
                });

                // 淡出其他字
                wordList
                        .filter(word -> word != entity)
                        .each(Entity::fadeTo, 0f, 1 / 3f);

            }, 1 / 6f);

            // 更新进度条
            progressEntity.tweenProgress((answerIndex + 1) / (float) (ANSWER_COUNT), 0.2f);
        }
    }

    /**
     * running stays false after the last FlagChecker, so here the hero itself runs off past the
     * right edge.
     */
    private class FinishStep extends JadeStage {

        @Override
        public void enter() {
            walkSound.play();

            heroEntity.playAnimation("run").setLoop(true);

            // Duration keeps a speed of 225 units per second, e.g. hero at 300 on a 1280-wide
            // screen gives 1080 / 225 = 4.8 s.
            Tween.to(heroEntity, EntityAccessor.X, (getWidth() + 100 - heroEntity.getX()) / 225)
                    .target(getWidth() + 100)
                    .ease(Linear.INOUT)
                    .setCallback((tweenEvent, tweenSource) -> walkSound.stop())
                    .start(getTweenManager());

            // The stage advances when the voice ends, regardless of the run tween.
            playVoice("v_finish").onComplete(() -> {
                nextStage();
            });
        }
    }

    /**
     * Dims the screen and plays the ribbon effect, advancing when the effect completes.
     */
    private class CelebrateStep extends JadeStage {

        @Override
        public void enter() {
            // Full-screen overlay that fades from alpha 0 to 0.6 over 0.75 s.
            RectangleEntity previewEntity = new RectangleEntity(0, 0, getWidth(), getHeight());

            previewEntity.setZOrder(Integer.MAX_VALUE);
            previewEntity.setAlpha(0);

            addEntity(previewEntity);

            // The ribbon gets the same top z-order as the overlay so it is not hidden under it.
            SpineAnimationEntity ribbonEntity = (SpineAnimationEntity) getEntity("ribbon");
            ribbonEntity.setZOrder(Integer.MAX_VALUE);

            Tween.to(previewEntity, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");

            SpineAnimationEntity.onComplete(ribbonEntity.playAnimation("effect"), () -> {
                nextStage();
            });
        }
    }

    /**
     * Single-frame stage that restarts scrolling and resets the candidates, then advances straight
     * to FlagChecker.
     */
    private class RunStep extends JadeStage {

        @Override
        public void enter() {
            running = true;

            // The walk sound loops, so it is started only when not already playing.
            if (!walkSound.isPlaying()) {
                walkSound.play();
            }

            heroEntity.playAnimation("run").setLoop(true);

            // Candidates go back to their init pose and animation before being placed for the next
            // question.
            wordList.each(SpineAnimationEntity::playAnimation, "init");
            wordList.each(SpineAnimationEntity::resetPose);

            nextStage();
        }
    }

    /**
     * Brings in the progress bar and the hero, then walks the hero one tile to the right before
     * the first run.
     */
    private class OpeningStep extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_opening");

            progressEntity.setVisible(true);
            progressEntity.setSkin("progress");
            // The in animation is followed by a looping idle.
            progressEntity.getSpineByName("in").onComplete(() -> progressEntity.getSpineByName("idle").loop());

            playSound("bubble_7");

            heroEntity.setVisible(true);
            // After the hero's entry animation and a further 1 s, it walks ROAD_WIDTH in 2/3 s
            // with the walk sound, and only that tween's end starts the first RunStep.
            SpineAnimationEntity.onComplete(heroEntity.playAnimation("in"), () -> {
                runDelayed(() -> {
                    walkSound.play();
                    Tween.to(heroEntity, EntityAccessor.X, 2 / 3f)
                            .target(heroEntity.getX() + ROAD_WIDTH)
                            .ease(Linear.INOUT)
                            .setCallback((i, b) -> {
                                walkSound.stop();

                                nextStage();
                            })
                            .start(getTweenManager());

                    heroEntity.playAnimation("run").setLoop(true);
                }, 1);
            });

            cloudList.each(cloud -> cloud.playAnimation("idle", true));
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();


        progressEntity = (SpineAnimationEntity) getEntity("progress");
        progressEntity.setVisible(false);
        progressEntity.setZOrder(5);

        heroEntity = (SpineAnimationEntity) getEntity("yangyang");
        heroEntity.setVisible(false);
        heroEntity.setZOrder(2);

        // 天空滚动

        {
            cloudList = new EntityList<>();

            // Two clouds 1800 apart; update moves whichever leaves the screen past the other.
            for (int i = 0; i < 2; i++) {
                SpineAnimationEntity e = new SpineAnimationEntity(asset.getSpine("cloud"));
                e.setX(getWidth() / 2f + i * 1800);
                e.setY(getHeight() / 2f);
                addEntity(e);

                cloudList.add(e);
            }
        }

        {
            Integer[] objectArray = new Integer[ANSWER_COUNT];
            for (int i = 0; i < ANSWER_COUNT; i++) {
                if (i == 0) {
                    // First gap lies just past the screen, e.g. width 1280 gives (int) 8.53 + 1 =
                    // 9.
                    objectArray[i] = (int) (getWidth() / ROAD_WIDTH) + 1;
                } else {
                    // Each gap follows the last by a random amount from MIN_ANSWER_GAP to
                    // MAX_ANSWER_GAP, e.g. 9, 14, 18.
                    objectArray[i] = objectArray[i - 1] + RandomUtil.randomInt(MIN_ANSWER_GAP, MAX_ANSWER_GAP);
                }
            }

            answerValues = new ArrayList<>(Arrays.asList(objectArray));
        }

        {
            roadList = new EntityList<>();
            for (int i = 0; i < ROAD_COUNT; i++) {
                // roadIndex is set before the find so isBeforeRoadIndex finds tile i - 1; after
                // the loop it holds 15, the rightmost tile.
                roadIndex = i;

                // Tiles alternate road_1 and road_2 textures.
                int textureIndex = i % 2 + 1;
                SpriteEntity e = new SpriteEntity(asset.getTextureRegion("road_" + textureIndex));

                // Tile 0 starts at x 0 and each later tile one ROAD_WIDTH right of the one before,
                // e.g. tile 3 at 450.
                float x = i == 0 ? 0 : roadList.find(this::isBeforeRoadIndex).getX() + ROAD_WIDTH;
                e.setPosition(x, getEntity("road_y").getY());
                e.setZOrder(1);
                e.putData(ViewState.INDEX, i);
                addEntity(e);

                // Gap positions start hidden, e.g. tile 9 above.
                if (answerValues.contains(roadIndex)) {
                    e.setVisible(false);
                } else {
                    e.setVisible(true);
                }

                roadList.add(e);

            }
        }


        {
            treeList = new EntityList<>();

            // Trees begin at road index 5; the first update fills in trees from there up to
            // roadIndex.
            nextTreeIndex = MAX_TREE_GAP;

            treeNames = new CyclicList<>(new String[]{"1", "2", "3", "4"});
        }

        {
            groundList = new EntityList<>();
            placeholderList = new EntityList<>();
            for (int i = 0; i < 2; i++) {
                groundIndex = i;
                SpineAnimationEntity e = new SpineAnimationEntity(asset.getSpine("ground"));
                // Strips at x 0 and 1799, both centered vertically.
                e.setPosition(0 + i * BACKGROUND_WIDTH, getHeight() / 2f);
                e.setZOrder(3);
                e.putData(ViewState.INDEX, i);
                addEntity(e);

                groundList.add(e);

                // Slots 1..13 match the strip's pos_word, pos_stone and select bones and slots by
                // number.
                for (int j = 1; j <= 13; j++) {
                    PlaceholderEntity p = new PlaceholderEntity();
                    p.replaceAttachment(new BoneAnchor(e.getBone("pos_word_" + j), 210));
                    p.putData(ViewState.ASSOCIATE, e);
                    p.putData(ViewState.INDEX, j);
                    addEntity(p);
                    placeholderList.add(p);
                }
            }
        }

        {
            wordList = new EntityList<>();

            for (int i = 0; i < WORD_COUNT; i++) {
                SpineAnimationEntity wordEntity = new SpineAnimationEntity(
                        new SpineAnimation(asset.getSpine("word"), true));
                wordEntity.setVisible(false);
                wordEntity.setZOrder(4);
                wordEntity.playAnimation("init");
                addEntity(wordEntity);
                wordList.add(wordEntity);
            }
        }

        ////////
        // 音频
        ////////
        {
            running = false;

            walkSound = asset.getSound("walk_4");
            // Looping, so run steps start it and only stop actions end it.
            walkSound.setLooping(true);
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
        // Stages are built here, after the entities from onBeforeInit exist, and background music
        // starts.
        super.markEntitiesReady();

        buildSteps();

        playMusic("bgm");
    }


    /**
     * Strict bounds: a hero exactly on a tile's left edge matches no tile.
     */
    public boolean isOverlappingHero(SpriteEntity entity) {
        return entity.getX() < heroEntity.getX() && entity.getX() + 150 > heroEntity.getX();
    }

    public boolean isAtSpawnIndex(SpriteEntity entity) {
        return ((Integer) entity.getData(ViewState.INDEX)).intValue() == nextTreeIndex;
    }

    /**
     * Finds the rightmost tile, since roadIndex is the highest index assigned.
     */
    public boolean isAtRoadIndex(SpriteEntity entity) {
        return ((Integer) entity.getData(ViewState.INDEX)).intValue() == roadIndex;
    }

    /**
     * Used only during setup, to find the tile just placed.
     */
    public boolean isBeforeRoadIndex(SpriteEntity entity) {
        return ((Integer) entity.getData(ViewState.INDEX)).intValue() == roadIndex - 1;
    }

    /**
     * Finds the rightmost ground strip.
     */
    public boolean isAtGroundIndex(SpineAnimationEntity entity) {
        return ((Integer) entity.getData(ViewState.INDEX)).intValue() == groundIndex;
    }

    /** A test on a road or tree sprite. */
    interface SpriteFilter {
        boolean accept(SpriteEntity entity);
    }

    /** Both name the same entity. */
    static boolean isSameAnimation(SpineAnimationEntity animation, SpineAnimationEntity other) {
        return animation == other;
    }

    @Override
    public synchronized void update(float delta) {
        // Order per frame: base update, hero tile index, tree spawning, then scrolling only while
        // running.
        super.update(delta);

        // 我方精灵锁定路块的 index
        heroEntity.putData(ViewState.INDEX, roadList.find(this::isOverlappingHero).getData(ViewState.INDEX));

        // Spawns trees up to the rightmost tile, e.g. from 5 with steps of 3 to 5 up to 15 on the
        // first frame; each new tile index may add one.
        while (roadIndex >= nextTreeIndex) {
            // 单独出树
            if (!answerValues.contains(nextTreeIndex)) {
                SpriteEntity entity = new SpriteEntity(asset.getTextureRegion("tree_" + treeNames.next()));

                // 放到对应路段上
                Vector2 p = roadList.find(this::isAtSpawnIndex).getAnchorPosition(17, 48);
                p.add(0, 10);

                entity.setPositionAligned(p, 17, 80);

                entity.setZOrder(0);
                entity.putData(ViewState.INDEX, nextTreeIndex);
                addEntity(entity);

                treeList.add(entity);
            }

            // 设置下一个
            nextTreeIndex += RandomUtil.randomRange(MIN_TREE_GAP, MAX_TREE_GAP, true);
        }


        if (running) {
            // Negative, so everything moves left.
            float moveDistance = -SCROLL_SPEED * delta;

            {
                for (int i = 0; i < cloudList.size(); i++) {
                    SpineAnimationEntity cloudEntity = cloudList.get(i);

                    // A cloud past -900 is placed 1800 right of the other one, minus a third of
                    // this frame's step.
                    if (cloudEntity.getX() < -900) {
                        SpineAnimationEntity o = cloudList.find(cloud -> cloud != cloudEntity);
                        cloudEntity.setX(o.getX() + 1800 + (moveDistance / 3));
                    } else {
                        cloudEntity.setX(cloudEntity.getX() + moveDistance / 3);
                    }
                }
            }


            {
                for (int i = 0; i < roadList.size(); i++) {
                    SpriteEntity roadEntity = roadList.get(i);

                    // A tile whose getAlignedX(5) is below 0 is recycled to the right end instead
                    // of moving.
                    if (roadEntity.getAlignedX(5) < 0) {
                        // 刷新
                        SpriteEntity o = roadList.find(this::isAtRoadIndex);
                        // It is placed one ROAD_WIDTH past the current rightmost tile, plus this
                        // frame's step.
                        roadEntity.setX(o.getX() + ROAD_WIDTH + moveDistance);

                        // It takes the next road index and is hidden when that index is a gap, so
                        // tile visibility tracks road positions and not entities.
                        roadEntity.putData(ViewState.INDEX, ++roadIndex);

                        if (answerValues.contains(roadIndex)) {
                            roadEntity.setVisible(false);
                        } else {
                            roadEntity.setVisible(true);
                        }
                    } else {
                        roadEntity.setX(roadEntity.getX() + moveDistance);
                    }
                }
            }

            // 树
            {
                Iterator<SpriteEntity> treeIterator = treeList.iterator();
                while (treeIterator.hasNext()) {
                    SpriteEntity treeEntity = treeIterator.next();

                    // Trees are removed through the iterator so the list can shrink during the
                    // loop.
                    if (treeEntity.getAlignedX(5) < 0) {
                        // 销毁
                        removeEntity(treeEntity);
                        treeIterator.remove();
                        continue;
                    }

                    treeEntity.setCenterX(treeEntity.getCenterX() + moveDistance);
                }
            }

            // 草地
            {
                for (int i = 0; i < groundList.size(); i++) {
                    SpineAnimationEntity groundEntity = groundList.get(i);

                    // Strips recycle like tiles, moving BACKGROUND_WIDTH past the other strip.
                    if (groundEntity.getAlignedX(5) < 0) {
                        // 刷新
                        SpineAnimationEntity o = groundList.find(this::isAtGroundIndex);
                        groundEntity.setX(o.getX() + BACKGROUND_WIDTH + moveDistance);

                        groundEntity.putData(ViewState.INDEX, ++groundIndex);

                        // resetPose restores the pos_stone bones moved by right-answer tweens, and
                        // the loop below shows all 13 select slots again.
                        groundEntity.resetPose();

                        // 选框全部恢复显示
                        for (int j = 1; j <= 13; j++) {
                            groundEntity.getSlot("select_down_" + j).getColor().a = 1;
                            groundEntity.getSlot("select_up_" + j).getColor().a = 1;
                        }
                    } else {
                        groundEntity.setX(groundEntity.getX() + moveDistance);
                    }
                }
            }

        }

    }

}
