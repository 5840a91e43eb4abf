/*
 * Runs a timed character-matching quiz in which an ant climbs a column of ladders: a stage list
 * grows the tree, loops question rounds until a progress timer completes, plays a final climb and
 * then a celebration. Each round takes a group key, places four word boards (the target from that
 * group plus three picked by sampleExcluding with the group as exclusion) under the current
 * question, and waits for the player to drag one. A right answer fixes the board on the ladder,
 * appends a new ladder and question and scrolls every layer up one ladder step; a wrong answer
 * plays the ant's fall and leaves the round open. Ladders, questions and boards are tied to a
 * round only by their ViewState.INDEX data compared with currentIndex, and the stages share
 * targetChar, choiceChars, tween, canAnswer and draggedEntity.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import app.action.group.SequenceBuilder;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;

import app.action.group.SequenceAction;
import app.download2.GameContext;
import engine.framework.core.graphics.VisibilityUtils;
import com.obmebex.gdx.touch.drag.DragListener;
import app.effect.motion.LayerSwitchEffect;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Book47FinishWorld extends BaseFinishWorld<Book47FinishGame, Book47FinishAsset> {
    private static final int CLOUD_COUNT = 3; // 云朵数量
    private static final int LADDER_COUNT = 3; // 梯子数量
    private static final int BOARD_COUNT = 4; // 题板数量
    /**
     * Vertical spacing between consecutive backgrounds and between clouds; scrolling moves them by
     * LADDER_STEP_Y instead, so a recycled one is placed this far below the current last one.
     */
    private static final float SCENE_STEP_Y = 900f;
    private static final float TREE_STEP_Y = 1100f; // 树
    /**
     * Spacing between consecutive ladders and between questions, and also the distance every layer
     * rises per scroll, so after one scroll the next ladder sits where the current one was.
     */
    private static final float LADDER_STEP_Y = 700f; // 梯子移动像素位置
    private static final int TREE_COUNT = 2; // 树下节数量
    private static final int SCENE_BG_COUNT = 2; // 草坪数量
    private static final int QUESTION_COUNT = 3; // 投影问题数量

    /**
     * Group keys handed out in turn by keyPicker; each key is used to look up WORDS_BY_KEY and the
     * hint_word_<key> texture.
     */
    private static final String[] LEVEL_KEYS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };
    /**
     * Pool for the wrong choices: it holds the 29 characters of all nine groups in the same order,
     * so leaving out even the seven of group 5 still leaves 22 to draw three from. Each entry also
     * names a board texture word_<char>.
     */
    private static final String[] WORD_CHARS = new String[]{"漂", "浇", "没", "河", "海", "仗", "停", "他", "们", "船", "航", "次", "冰", "排", "掉", "搬", "打", "把", "找", "捉", "快", "忙", "队", "阳", "很", "行", "得", "超", "起"};
    /**
     * Maps a key to its character group; the round's target is one random member, and the whole
     * group is passed to sampleExcluding as the exclusion list for the wrong choices.
     */
    private static final Map<String, String[]> WORDS_BY_KEY = new HashMap<>();

    static {
        WORDS_BY_KEY.put("1", new String[]{"漂", "浇", "没", "河", "海"});
        WORDS_BY_KEY.put("2", new String[]{"仗", "停", "他", "们"});
        WORDS_BY_KEY.put("3", new String[]{"船", "航"});
        WORDS_BY_KEY.put("4", new String[]{"次", "冰"});
        WORDS_BY_KEY.put("5", new String[]{"排", "掉", "搬", "打", "把", "找", "捉"});
        WORDS_BY_KEY.put("6", new String[]{"快", "忙"});
        WORDS_BY_KEY.put("7", new String[]{"队", "阳"});
        WORDS_BY_KEY.put("8", new String[]{"很", "行", "得"});
        WORDS_BY_KEY.put("9", new String[]{"超", "起"});
    }

    private EntityList<SpriteEntity> sceneBgs;
    private SpineAnimationEntity sceneFg;
    private EntityList<SpineAnimationEntity> clouds; // 云朵
    private SpineAnimationEntity tree; // 树
    private EntityList<SpineAnimationEntity> treeNexts; // 树下节
    private EntityList<SpineAnimationEntity> ladders; // 梯子集合
    private SpineAnimationEntity ant; // 动物
    private EntityList<SpineAnimationEntity> questions;
    /**
     * Board currently held by the player: set at drag start, cleared at drag end, and read by
     * FinishState to land a board still in hand when the timer ended.
     */
    private SpineAnimationEntity draggedEntity;
    private SpineAnimationEntity progress;
    /**
     * Cycles through LEVEL_KEYS; next() is called once in onBeforeInit and once per right answer
     * in addRung.
     */
    private CyclicList<String> keyPicker;
    private String targetChar;
    private String[] choiceChars;
    /**
     * Round number and the INDEX value that selects the current ladder and question; it starts at
     * 0 and is only raised in addRung.
     */
    private int currentIndex;
    /**
     * Progress timer created in MainSequenceState; BoardBuildState and answerRight pause it and
     * AnswerState resumes it, so it advances only while boards can be dragged.
     */
    private Tween tween;
    /**
     * False while a wrong-answer fall plays; the timer's completion handler waits for it to be
     * true again before moving to FinishState.
     */
    private boolean canAnswer;

    public Book47FinishWorld(Book47FinishAsset asset) {
        super(asset);
    }

    /**
     * Stage order: tree growth and opening, the repeating question loop, the final climb, then the
     * celebration.
     */
    private void startStates() {
        setStages(new TreeGrowthState(), new MainSequenceState(), new FinishState(), new CelebrateState());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        this.currentIndex = 0;
        // 草地
        sceneBgs = new EntityList<>(new SpriteEntity[]{(SpriteEntity) getEntity("scene_bg")});
        // Adds two extra backgrounds below the layout's scene_bg, centred at H/2-900 and H/2-1800
        // where H is getHeight().
        for (int i = 0; i < SCENE_BG_COUNT; i += 1) {
            SpriteEntity bg = new SpriteEntity(asset.getTextureRegion("scene_bg2"));
            bg.setCenter(getWidth() / 2f, getHeight() / 2f - SCENE_STEP_Y * (i + 1));
            addEntity(bg);
            sceneBgs.add(bg);
        }
        // Every background goes behind the other layers; the boxed -1 is passed through each() as
        // the setZOrder argument.
        sceneBgs.each(Entity::setZOrder, Integer.valueOf(-1));
        // 前景
        sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
        sceneFg.playSequence(new String[]{"idle_1", "idle_2"});
        // 生成云朵
        clouds = new EntityList<>();
        // Three clouds spaced 900 apart starting at screen centre; scrollRowsUp later moves the
        // top one to the bottom instead of creating new ones.
        for (int i = 0; i < CLOUD_COUNT; i += 1) {
            SpineAnimationEntity cloud = new SpineAnimationEntity(asset.getSpine("cloud"));
            cloud.setPosition(getWidth() / 2f, getHeight() / 2f - SCENE_STEP_Y * i);
            cloud.getSpineByName("idle").loop();
            addEntity(cloud);
            clouds.add(cloud);
        }
        // 树
        tree = (SpineAnimationEntity) getEntity("tree");
        tree.setZOrder(1);
        tree.playAnimation("in");
        treeNexts = new EntityList<>();
        // Two tree sections below the tree, 660 right of centre and 1100 apart with an extra 86
        // down: y = H/2-1186 and H/2-2286.
        for (int i = 0; i < TREE_COUNT; i += 1) {
            SpineAnimationEntity treeNext = new SpineAnimationEntity(asset.getSpine("tree_next"));
            treeNext.setPosition(getWidth() / 2f + 660, getHeight() / 2f - 86 - TREE_STEP_Y * (i + 1));
            treeNext.setZOrder(1);
            addEntity(treeNext);
            treeNexts.add(treeNext);
        }
        ladders = new EntityList<>();
        // 梯子
        for (int i = 0; i < LADDER_COUNT; i += 1) {
            // Ladders 0, 1 and 2 at 700 steps below centre; each carries its INDEX so the
            // predicates can pick the current one.
            SpineAnimationEntity ladder = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("ladder"), true));
            ladder.setPosition(getWidth() / 2f, getHeight() / 2f - i * LADDER_STEP_Y);
            ladder.putData(ViewState.INDEX, i);
            addEntity(ladder);
            ladders.add(ladder);
            // Only ladder 0 keeps the ladder_1_1 and ladder_2_1 attachments; addRung clears them
            // on every new rung too.
            if (i > 0) {
                ladder.setAttachment("ladder_1_1", (String) null);
                ladder.setAttachment("ladder_2_1", (String) null);
            }
        }
        ladders.each(SpineAnimationEntity::setAnimation, "in");
        // 蚂蚁
        ant = (SpineAnimationEntity) getEntity("ant");
        ant.playAnimation("in");
        ant.setZOrder(1);
        // Places the ant at ladder 0's ant bone and anchors it to that bone.
        ant.setPosition(new Vector2(ladders.get(0).getBone("ant").getWorldX(), ladders.get(0).getBone("ant").getWorldY()));
        ant.addAnchor(new BoneAnchor(ladders.get(0).getBone("ant"), 210));
        // 进度
        progress = (SpineAnimationEntity) getEntity("progress");
        progress.setZOrder(10);
        progress.playAnimation("in");
        // 随机选取字组
        keyPicker = new CyclicList<>(LEVEL_KEYS.clone());
        String key = keyPicker.next();
        targetChar = RandomUtil.pick(WORDS_BY_KEY.get(key));
        // Three wrong choices; with targetChar they must make exactly BOARD_COUNT (4) texts,
        // because BoardBuildState reads boardTexts at indices 0 to 3.
        choiceChars = ArrayUtils.sampleExcluding(WORD_CHARS, 3, WORDS_BY_KEY.get(key));
        // Shows the group's hint picture on the ladder whose INDEX equals currentIndex, 0 at this
        // point.
        ladders.find(this::isCurrentLadder)
                .setAttachmentTexture("hint_word", asset.getTextureRegion("hint_word_" + key), true);
        // 问题提示, 生成三条
        questions = new EntityList<>();
        // Three questions right of the ladders and 250 below each ladder's level, numbered with
        // the same INDEX values as the ladders.
        for (int i = 0; i < QUESTION_COUNT; i += 1) {
            SpineAnimationEntity question = new SpineAnimationEntity(asset.getSpine("question"));
            question.setPosition(getWidth() / 2f + 580, getHeight() / 2f - 250 - i * LADDER_STEP_Y);
            question.playAnimation("in");
            question.putData(ViewState.INDEX, i);
            addEntity(question);
            questions.add(question);
        }
        canAnswer = true;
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
        startStates();
        playMusic("bgm");
    }

    /**
     * The cast unboxes the stored Integer, so the comparison is by value; an entity without INDEX
     * data would throw a NullPointerException here. Each stage below repeats this same test under
     * its own name.
     */
    public boolean isCurrentLadder(SpineAnimationEntity ent) {
        return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
    }

    /**
     * 入场状态
     */
    private class TreeGrowthState extends JadeStage {
        @Override
        public void enter() {
            // 树生长
            playSound("tree_growth");
            // Chained completions: tree growth, then the ladders' and ant's intro, then the ant's
            // idle loop; the stage finishes through runLater only after the ant's intro ends.
            tree.getSpineByName("in").onComplete(()->{
                playSound("come_up_1");
                ladders.each(SpineAnimationEntity::playAnimation, "in");
                playVoice("v_opening");
                ant.getSpineByName("in").onComplete(()->{
                    ant.bringToFront();
                    // 之后进入首个提问
                    ant.getSpineByName("idle").loop();
                    runLater(()-> {
                        finish();
                    });
                });
            });
        }
    }

    /**
     * 创建题板
     */
    class BoardBuildState extends JadeStage {
        private BoardBuildState() {}

        @Override
        public void enter() {
            // Keeps the timer still while boards are built and the question comes in.
            tween.pause();
            // Reset here as well, so each new round starts answerable.
            canAnswer = true;
            // 当前提问
            SpineAnimationEntity header = questions.find(this::isBoardBuildRungCurrent);
            // 题板创建
            String[] boardTexts = ArrayUtils.shuffle(ArrayUtils.flatten(new String[][]{
                    new String[]{targetChar}, choiceChars
            }));
            EntityList<SpineAnimationEntity> boards = new EntityList<>();
            // The texts are the target plus three choices shuffled, so the slot holding the right
            // board varies from round to round.
            for (int i = 0; i < BOARD_COUNT; i += 1) {
                SpineAnimationEntity board = new SpineAnimationEntity(asset.getSpine("board"));
                board.setAttachmentTexture("question", asset.getTextureRegion("word_" + boardTexts[i]), true);
                // Each board starts at bone pos_<i+1> of the current question and stays anchored
                // to it, following the question until a drag switches the anchor off.
                board.setPosition(new Vector2(header.getBone("pos_" + (i + 1)).getWorldX(), header.getBone("pos_" + (i + 1)).getWorldY()));
                board.addAnchor(new BoneAnchor(header.getBone("pos_" + (i + 1)), 210, 100, 302));
                addEntity(board);
                boards.add(board);
                board.putData(ViewState.VALUE, boardTexts[i]);
                // FLAG marks the board whose text equals targetChar and decides between
                // answerRight and answerWrong at drag end; VALUE keeps the character for the
                // spoken voice.
                board.putData(ViewState.FLAG, boardTexts[i].equals(targetChar));
            }
            // Stored on the question so AnswerState, answerRight, FinishState and the scroll
            // cleanup reach the boards through the same INDEX lookup.
            header.putData(ViewState.ATTACHMENT, boards);
            finish();
        }

        public boolean isBoardBuildRungCurrent(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
    }

    /**
     * 提问出现
     */
    class ComeUpState extends JadeStage {
        private ComeUpState() {}

        @Override
        public void enter() {
            playSound("come_up_2");
            // Round 0 uses the first-question voice; later rounds pick one of three follow-up
            // voices at random.
            playVoice(currentIndex == 0 ? "v_1" : RandomUtil.pick(new String[]{"v_next_1", "v_next_2", "v_next_3"}));
            // Finishes when the current question's in animation completes; that animation was
            // started when the question was created.
            questions.find(this::isComeUpRungCurrent)
                     .getSpineByName("in")
                     .onComplete(()->finish());
        }

        public boolean isComeUpRungCurrent(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
    }

    /**
     * 回答问题
     */
    class AnswerState extends JadeStage {
        private AnswerState() {}

        @Override
        public void enter() {
            // The timer runs again now that the boards are live. This stage does not finish in
            // enter: it ends only when answerRight's climb completes, so a wrong answer keeps the
            // same round open.
            tween.resume();
            // 题板全部出现可拖动
            EntityList<SpineAnimationEntity> boards = (EntityList<SpineAnimationEntity>) questions
                    .find(this::isAnswerQuestion)
                    .getData(ViewState.ATTACHMENT);
            // Every board of the current question gets a layer-switch effect and the same drag
            // listener.
            boards.each(Entity::addTouchListener, new LayerSwitchEffect(1, 0, 0.5f));
            boards.each(Entity::addTouchListener, new DragListener<SpineAnimationEntity>() { // 拖动
                @Override
                public void onDragEnd(SpineAnimationEntity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    draggedEntity = null;
                    // FLAG is the Boolean set in BoardBuildState; unboxing means a board without
                    // it would throw.
                    if ((Boolean) entity.getData(ViewState.FLAG)) {
                        answerRight(entity);
                    } else {
                        answerWrong(entity);
                    }
                }

                @Override
                public void onDragStart(SpineAnimationEntity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    playSound("click");
                    // Switches off the board's anchors, including the BoneAnchor that
                    // holds it at the question's bone, so the drag can move it freely.
                    entity.setAnchorEnabled(false);
                    entity.bringToFront();
                    draggedEntity = entity;
                }
            });
            // Dragging is switched on last, after both listeners are in place.
            boards.each(Entity::setDraggable, true);
        }

        // 判断是否为当前序号的实体
        public boolean isWrongTargetLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        public boolean isWrongFallLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        public boolean isRightQuestion(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        public boolean isRightTargetLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        /**
         * Evaluated at the start of answerRight's move callback, before addRung raises
         * currentIndex, so it still matches the ladder the board was moved to.
         */
        public boolean isFollowLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        public boolean isClimbLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        /**
         * Called in addRung after the increment, so it selects the next round's ladder, which was
         * created at least one round earlier.
         */
        public boolean isHintLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }
        public boolean isAnswerQuestion(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }

        // 场景整体上移
        private void scrollRowsUp() {
            // Every layer gets a 1-second Quad in-out tween rising one ladder step after a
            // 2-second delay; targets use positions at call time, so rungs and questions added by
            // addRung just before are carried along.
            float offsetY = LADDER_STEP_Y;
            // 背景
            sceneBgs.each((bg)-> {
                // 移动
                Tween.to(bg, EntityAccessor.Y, 1f)
                    .target(bg.getY() + offsetY)
                    .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                    .delay(2f)
                    .setCallback((tweenEvent, tweenSource) ->{
                        // A background is recycled only when it is first in the list and no longer
                        // visible.
                        if (bg != sceneBgs.first()) { // 不是第一个不删除
                            return;
                        }
                        if (VisibilityUtils.isVisible(bg, getWorldCamera(),
                                getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                            return;
                        }
                        // 删除, 并在末尾补充新的背景
                        removeEntity(bg);
                        // The replacement is built in postRunnable, which runs it on the render
                        // thread before the next render call rather than inside the tween update;
                        // it is centred 900 below whatever is last at that moment.
                        sceneBgs.remove(bg);
                        Gdx.app.postRunnable(()->{
                            SpriteEntity scene = new SpriteEntity(asset.getTextureRegion("scene_bg2"));
                            scene.setCenter(getWidth() / 2f, sceneBgs.last().getCenterY() - SCENE_STEP_Y);
                            scene.setZOrder(-1);
                            addEntity(scene);
                            sceneBgs.add(scene);
                        });
                    })
                    .start(getTweenManager());
            });
            // 前景移动
            Tween.to(sceneFg, EntityAccessor.Y, 1f)
                    .target(sceneFg.getY() + offsetY)
                    .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                    .delay(2f)
                    .setCallback((tweenEvent, tweenSource) ->{
                        // The foreground is not recycled: once scrolled out of view it is removed
                        // for good.
                        if (VisibilityUtils.isVisible(sceneFg, getWorldCamera(),
                                getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                            return;
                        }
                        removeEntity((Entity) sceneFg);
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());
            // 云朵移动
            clouds.each((cloud)-> {
                Tween.to(cloud, EntityAccessor.Y, 1f)
                     .target(cloud.getY() + offsetY)
                     .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                     .delay(2f)
                     .setCallback((tweenEvent, tweenSource) -> {
                         // Clouds are reused, not replaced: the top one, once invisible, is moved
                         // 900 below the current last cloud. Example: clouds at H/2, H/2-900,
                         // H/2-1800 rise to H/2+700, H/2-200, H/2-1100, and the top one reappears
                         // at H/2-2000.
                         if (cloud != clouds.first()) { // 不是第一个不删除
                             return;
                         }
                         if (VisibilityUtils.isVisible(cloud, getWorldCamera(),
                                 getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                             return;
                         }
                         Gdx.app.postRunnable(()->{
                             // 复用第一个云朵, 移动到末尾
                             SpineAnimationEntity reused = clouds.first();
                             clouds.remove(reused);
                             reused.setPosition(clouds.last().getX(), clouds.last().getY() - SCENE_STEP_Y);
                             clouds.add(reused);
                         });
                     })
                     .start(getTweenManager());
            });
            // 树移动-tree
            Tween.to(tree, EntityAccessor.Y, 1f)
                    .target(tree.getY() + offsetY)
                    .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                    .delay(2f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // The main tree is removed permanently once out of view; the tree sections
                        // below continue the trunk.
                        if (VisibilityUtils.isVisible(tree, getWorldCamera(),
                                getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                            return;
                        }
                        removeEntity((Entity) tree);
                    }).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(getTweenManager());
            treeNexts.each((ent) -> {
                Tween.to(ent, EntityAccessor.Y, 1f)
                        .target(ent.getY() + offsetY)
                        .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                        .delay(2f)
                        .setCallback((tweenEvent, tweenSource) -> {
                            if (ent != treeNexts.first()) { // 不是第一个不删除
                                return;
                            }
                            // A section is dropped only when it is first, its y has passed the
                            // world height and it is invisible; its replacement goes 1100 below
                            // the last section, 660 right of centre like the originals.
                            if (ent.getY() <= getHeight()) {
                                return; // 未移出范围, 先不处理
                            }
                            if (VisibilityUtils.isVisible(ent, getWorldCamera(),
                                    getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                                return;
                            }
                            removeEntity((Entity) ent);
                            treeNexts.remove(ent);
                            // 删除, 并在末尾补充新的树节
                            Gdx.app.postRunnable(()->{
                                SpineAnimationEntity treeNext = new SpineAnimationEntity(asset.getSpine("tree_next"));
                                treeNext.setPosition(getWidth() / 2f + 660, treeNexts.last().getY() - TREE_STEP_Y);
                                treeNext.setZOrder(1);
                                addEntity(treeNext);
                                treeNexts.add(treeNext);
                            });

                        })
                        .start(getTweenManager());
            });
            // 梯子
            ladders.each((ent) -> {
                Tween.to(ent, EntityAccessor.Y, 1f)
                    .target(ent.getY() + offsetY)
                    .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                    .delay(2f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // Ladders leaving the top are removed without a replacement here; addRung
                        // supplies new ones at the bottom.
                        if (ent != ladders.first()) { // 不是第一个不删除
                            return;
                        }
                        if (VisibilityUtils.isVisible(ent, getWorldCamera(),
                                getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                            return;
                        }
                        removeEntity((Entity) ent);
                        ladders.remove(ent);
                    })
                    .start(getTweenManager());
            });
            // 蚂蚁
            Tween.to(ant, EntityAccessor.Y, 1f)
                    .target(ant.getY() + offsetY)
                    .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                    .delay(2f)
                    .start(getTweenManager());
            // 提问
            questions.each((ent)-> {
                Tween.to(ent, EntityAccessor.Y, 1f)
                        .target(ent.getY() + offsetY)
                        .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                        .delay(2f)
                        .setCallback((tweenEvent, tweenSource) -> {
                            if (ent != questions.first()) { // 不是第一个不删除
                                return;
                            }
                            if (VisibilityUtils.isVisible(ent, getWorldCamera(),
                                    getGame().getDisplay().getViewport())) { // 仍在视野内不删除
                                return;
                            }
                            removeEntity((Entity) ent);
                            questions.remove(ent);
                            // A question that scrolls away takes its board list with it, through
                            // removeEntityList on its ATTACHMENT.
                            removeEntityList((List) ent.getData(ViewState.ATTACHMENT));
                        })
                        .start(getTweenManager());
            });
        }

        /**
         * 正确回答问题
         * @param answerEnt 被拖动的答案板
         */
        private void answerRight(SpineAnimationEntity answerEnt) {
            // The timer stays paused through the whole right-answer sequence until the next
            // round's AnswerState resumes it.
            tween.pause();
            // The board's character is spoken first, then a praise line: the round-0 one for the
            // first question, otherwise one of three at random.
            playVoice((String) answerEnt.getData(ViewState.VALUE))
                .onComplete(()-> {
                    playVoice(currentIndex == 0 ? "v_1_right"
                            : RandomUtil.pick(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"}));
                });
            // 隐藏其余题板
            ((EntityList<SpineAnimationEntity>) questions.find(this::isRightQuestion)
                     .getData(ViewState.ATTACHMENT))
                     .each(Entity::setDraggable, false);
            ((EntityList<SpineAnimationEntity>) questions.find(this::isRightQuestion)
                     .getData(ViewState.ATTACHMENT))
                     .each(Entity::fadeTo, 0f, 0.16666667f);
            // Looked up before any index change, so pos_finish belongs to the ladder of the round
            // just answered.
            SpineAnimationEntity ladder = ladders.find(this::isRightTargetLadder);
            Vector2 pos = new Vector2(ladder.getBone("pos_finish").getWorldX(), ladder.getBone("pos_finish").getWorldY());
            // Moves the board onto that ladder in 0.5 s; the rest of the right-answer path runs
            // only when this move completes.
            Tween.to(answerEnt, EntityAccessor.POSITION, 0.5f)
                    .target(pos.x, pos.y)
                    .setCallback((type, source)-> {
                        // 跟随梯子上的位置
                        answerEnt.addAnchor(new BoneAnchor(ladders.find(this::isFollowLadder).findBone("pos_finish"), 210));
                        // Order matters in this callback: the anchor and climb overlay take the
                        // current ladder before addRung raises currentIndex, and addRung runs
                        // before scrollRowsUp so the new rung and question join the scroll tweens.
                        playSound("right_answer");
                        playSound("climb");
                        // 移动
                        ladders.find(this::isClimbLadder).playOverlay("right");
                        // finish() here ends AnswerState, so MainSequenceState's loop builds the
                        // next round with the raised currentIndex.
                        ant.getSpineByName("right").onComplete(()->{
                            // After the climb animation the ant is lowered by one ladder step;
                            // scrollRowsUp raises it by the same 700 after its delay, so the two
                            // moves sum to no change in y.
                            ant.setY(ant.getY()-LADDER_STEP_Y);
                            ant.getSpineByName("idle").loop();

                            finish();
                        });
                        // 创建新梯子与提问
                        addRung();
                        // 场景整体上移
                        scrollRowsUp();
                    })
                    .start(getTweenManager());
        }

        // 添加新的梯子与提问
        private void addRung() {
            // Raising currentIndex first makes every later INDEX lookup, here and in the next
            // round, refer to the new round.
            currentIndex += 1;
            String key = keyPicker.next();
            targetChar = RandomUtil.pick(WORDS_BY_KEY.get(key));
            choiceChars = ArrayUtils.sampleExcluding(WORD_CHARS, 3, WORDS_BY_KEY.get(key));
            ladders.find(this::isHintLadder)
                    .setAttachmentTexture("hint_word", asset.getTextureRegion("hint_word_" + key), true);
            // 新梯子
            SpineAnimationEntity newRung = new SpineAnimationEntity(new SpineAnimation(asset.getSpine("ladder"), true));
            // One step below the last ladder with INDEX one higher: with ladders 0-2 at H/2,
            // H/2-700, H/2-1400, the first right answer adds ladder 3 at H/2-2100 before the
            // scroll lifts all of them by 700.
            newRung.setPosition(getWidth() / 2f, ladders.last().getY() - LADDER_STEP_Y);
            newRung.putData(ViewState.INDEX, (Integer) ladders.last().getData(ViewState.INDEX) + 1);
            newRung.setAttachment("ladder_1_1", (String) null);
            newRung.setAttachment("ladder_2_1", (String) null);
            addEntity(newRung);
            ladders.add(newRung);
            // 创建新提问
            SpineAnimationEntity qEntity = new SpineAnimationEntity(asset.getSpine("question"));
            // A matching question is appended the same way, one step below the last question with
            // the next INDEX, so ladders and questions keep pairing by INDEX.
            qEntity.setPosition(getWidth() / 2f + 580, questions.last().getY() - LADDER_STEP_Y);
            qEntity.playAnimation("in");
            qEntity.putData(ViewState.INDEX, (Integer) questions.last().getData(ViewState.INDEX) + 1);
            addEntity(qEntity);
            questions.add(qEntity);
        }

        /**
         * 错误问答
         * @param answerEnt 被拖动的答案板
         */
        private void answerWrong(SpineAnimationEntity answerEnt) {
            // Cleared until the ant's wrong animation completes.
            canAnswer = false;
            playVoice(currentIndex == 0 ? "v_1_wrong" :
                    RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            // The wrong board is also flown to the current ladder's pos_finish and then hidden;
            // the other boards stay draggable for another try.
            SpineAnimationEntity ladder = ladders.find(this::isWrongTargetLadder);
            Vector2 pos = new Vector2(ladder.getBone("pos_finish").getWorldX(), ladder.getBone("pos_finish").getWorldY());
            Tween.to(answerEnt, EntityAccessor.POSITION, 0.5f)
                    .target(pos.x, pos.y)
                    .setCallback((type, source)-> {
                        answerEnt.setVisible(false);
                        // 错误音效
                        playSound("wrong_answer");
                        // 梯子掉落
                        ladders.find(this::isWrongFallLadder).playOverlay("wrong");
                    // 动物掉落
                    ant.getSpineByName("wrong").onComplete(()-> {
                        // Answering is allowed again and the ant returns to idle; the timer keeps
                        // running throughout, since only answerRight pauses it.
                        canAnswer = true;
                        ant.getSpineByName("idle").loop();
                    });
                }).start(getTweenManager());
        }
    }

    /**
     * 结束状态
     */
    class FinishState extends JadeStage {
        private FinishState() {}

        /**
         * FinishState runs with the currentIndex left by the last completed round, so these
         * lookups pick the ladder and question on screen when the timer ended.
         */
        public boolean isFinishLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }

        public boolean isFinishQuestion(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }

        public boolean isFinishTargetLadder(SpineAnimationEntity ent) {
            return (Integer) ent.getData(ViewState.INDEX) == currentIndex;
        }

        @Override
        public void enter() {
            // currentIndex counts completed right answers, so one or more selects the success
            // voice and none the fail voice.
            playVoice(currentIndex > 0 ? "v_finish" : "v_finish_fail");
            SpineAnimationEntity ladder = ladders.find(this::isFinishLadder);
            // Shared ending: climb overlay on the current ladder, the word slot of each board of
            // its question faded out in 1/6 s, then the ant climbs after 1/6 s and the stage
            // finishes through runLater.
            Runnable climb = ()-> {
                ladder.playOverlay("right");
                // 隐藏当前提问的题板文字
                ((EntityList<SpineAnimationEntity>) questions.find(this::isFinishQuestion)
                        .getData(ViewState.ATTACHMENT))
                        .each((board)-> {
                            Tween.to(board.findSlot("question"), SkeletonAccessor.ALPHA, 0.16666667f)
                                    .target(0f)
                                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                                    .start(getTweenManager());
                        });
                playSound("climb");
                ant.playSpineDelayed("right", 0.16666667f)
                        .onComplete(()-> runLater(()-> finish()));
            };
            // A board still held when input was cancelled is flown to the ladder before the climb;
            // otherwise a new board with no word texture fades in at pos_finish and the climb
            // starts at once.
            if (draggedEntity != null) {
                // 正在拖动的题板放到梯子上
                Vector2 pos = ladders.find(this::isFinishTargetLadder).getBoneWorldPosition("pos_finish");
                Tween.to(draggedEntity, EntityAccessor.POSITION, 0.5f)
                        .target(pos.x, pos.y)
                        .setCallback((tweenEvent, tweenSource) -> {
                            // Returns the dragged board to z-order 0 after bringToFront raised it
                            // during the drag.
                            draggedEntity.setZOrder(0);
                            climb.run();
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            } else {
                SpineAnimationEntity board = new SpineAnimationEntity(asset.getSpine("board"));
                board.setPosition(new Vector2(ladder.getBone("pos_finish").getWorldX(), ladder.getBone("pos_finish").getWorldY()));
                board.setAlpha(0f);
                addEntity(board);
                Tween.to(board, EntityAccessor.ALPHA, 0.16666667f)
                        .target(1f)
                        .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                        .start(getTweenManager());
                climb.run();
            }
        }
    }

    /**
     * 庆祝状态
     */
    private class CelebrateState extends JadeStage {
        @Override
        public void enter() {
            // Full-screen rectangle with the top z-order, tweened from alpha 0 to 0.6 over 0.75 s
            // under the ribbon, which gets the same top z-order.
            RectangleEntity white = new RectangleEntity(0f, 0f, getWidth(), getHeight());
            white.setZOrder(Integer.MAX_VALUE);
            white.setAlpha(0);
            addEntity(white);
            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Tween.to(white, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");
            // This last stage ends when the ribbon's effect animation completes.
            ribbon.getSpineByName("effect")
                  .onComplete(()->{
                      finish();
                  });
        }
    }

    /**
     * 主流程: 计时内循环答题
     */
    class MainSequenceState extends JadeStage {
        private SequenceAction sequence;

        private MainSequenceState() {}

        /**
         * Builds one round as the three stages in sequence and, at its end, the next round; fresh
         * stage objects are created every round.
         */
        private void buildSequence() {
            sequence = new SequenceBuilder()
                .add(new BoardBuildState())
                .add(new ComeUpState())
                .add(new AnswerState())
                .addCallback(()-> {
                    // Stops the loop once this stage has finished, so a round ending after the
                    // timeout starts no other.
                    if (isFinished()) {
                        return;
                    }
                    buildSequence();
                })
                .start(getActionManager());
        }

        @Override
        public void enter() {
            playSound("come_up_6");
            // 进度条出现
            progress.getSpineByName("in")
                .onComplete(()-> {
                    progress.playAnimation("effect");
                    progress.playOverlay("idle").loop();

                    // Timer tween on the progress animation; its completion handler ends the
                    // question loop. It is created after the progress intro and before the first
                    // round is built, so BoardBuildState can pause it.
                    tween = progress.tweenTime(1f, 30f)
                            .setCallback((tweenEvent, tweenSource) -> {
                                progress.stopSpine("idle");
                                playSound("reach_progress");
                                // 到位, 停止答题流程
                                if (sequence != null && sequence.isRunning()) {
                                    // Cancels and stops a running round so none of its later
                                    // stages enter.
                                    sequence.cancel();
                                    sequence.stop(getActionManager());
                                }
                                // Cancels any touch in progress and disables input, which can
                                // leave a board in draggedEntity for FinishState to land; the
                                // stage then waits until canAnswer is true, so a wrong-answer fall
                                // completes before FinishState starts.
                                GameContext.inputController.cancelTouch();
                                disableInput();
                                // 等到可作答时进入下一状态
                                runWhen(this::isAnswerEnabled, ()-> {
                                    finish();
                                });
                            }).setCallbackTriggers(TweenCallback.COMPLETE);

                    buildSequence();
                });
        }

        /**
         * Polled by runWhen after the timeout.
         */
        public boolean isAnswerEnabled() {
            return canAnswer;
        }
    }
}
