/*
 * Runs a jumping game on a lattice of blocks where each node has a left and right child one layer
 * deeper, within columns -3 to 2, and neighbouring nodes share children. The player taps left or
 * right to jump from currentNode to that child, and classifyJump decides whether the landing is an
 * empty block, a card to collect, a stop block that throws the actor back, or no block at all.
 * Each jump, and each 6-second timeout, is built as a SequenceBuilder that ends by restarting the
 * round. When the actor's height above the view's bottom edge falls under 60%, the camera,
 * background and buttons pan, new rows are spawned and BlockDropTask drops entities past the view
 * edge. Collecting all five distinct cards plays the finish animation and quits.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import aurelienribon.tweenengine.Timeline;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.jade.engine.tween.accessor.CameraAccessor;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 完成
 */
public class Book7FinishWorld extends BaseFinishWorld<Book7FinishGame, Book7FinishAsset> {

    /**
     * Stage that places the actor on the start block, plays the intro voices and the actor's and
     * hint board's entry animations, brings the two jump buttons in, then starts the first timed
     * round; it resets currentNode, so it must run before any jump.
     */
    private class OpeningSequence extends JadeStage {

        @Override
        public void enter () {

            currentNode = startNode;
            SequenceBuilder builder = new SequenceBuilder();

            builder.play(Audio.sequenceOf("v_opening", "v_1"));

            // The start block's entity is created in onBeforeInit, so that method must have run
            // before this stage enters.
            actorEntity.setPosition(currentNode.entity.getX(), currentNode.entity.getY());
            actorEntity.setZOrder(ACTOR_LAYER);
            builder.run(new Runnable() {
                @Override
                public void run () {

                    playSound("come_up_1");
                }
            });
            builder.append(SpineAnimationAction.create(actorEntity, "appear"));



            builder.run(new Runnable() {
                @Override
                public void run () {

                    hintBoardEntity.setVisible(true);
                }
            });
            builder.play(Audio.sound("wood_2"));
            builder.append(SpineAnimationAction.create(hintBoardEntity, "in"));

            builder.run(new Runnable() {
                @Override
                public void run () {

                    playSound("come_up_2");
                    getEntity("btn_left").setVisible(true);
                    getEntity("btn_right").setVisible(true);

                    // Tween.from starts both buttons at Y = world height + 100 and animates them
                    // back to their laid-out Y over 0.5 s; the 0.5 s wait below matches this, so
                    // the round starts only after they arrive.
                    Timeline.createParallel()
                            .push(Tween.from(getEntity("btn_left"), EntityAccessor.Y, 0.5f).target(getHeight() + 100))
                            .push(Tween.from(getEntity("btn_right"), EntityAccessor.Y, 0.5f).target(getHeight() + 100))
                            .start(getTweenManager());

                }
            });

            builder.append(0.5f);

            builder.run(new Runnable() {
                @Override
                public void run () {

                    startRound();
                }
            });

            builder.start(getActionManager());
        }
    }

    /**
     * Outcome reported by classifyJump; FAIL is returned only for a block value that is none of
     * empty, a card id or stop.
     */
    private enum JumpingResultType {
        SUCCESS, // 成功
        SUCCESS_WITH_AN_ITEM_TO_COLLECT, // 成功并得到一颗棋子
        FAIL,
        FAIL_BY_NO_BLOCK_FOR_NEXT_STEP, // 前方没有棋片
        FAIL_BY_ENCOUNTERING_A_BARRIER // 前方有障碍物
    }

    enum OperationType {
        LEFT,
        RIGHT
    }

    // 先生成9排
    private static final int PRE_GENERATED_ROWS = 9;

    /**
     * Buttons use z 9 (set in initJumpingButton), so the hint board, the dim overlay and the
     * finish animation stack above them in that order.
     */
    private static final int HINT_BOARD_LAYER = 10;
    private static final int DIM_LAYER = 11;
    private static final int FINISH_LAYER = 12;

    /**
     * Seconds a round waits for a tap before the timeout sequence in startRound drops the actor.
     */
    private static final float ROUND_DELAY = 6f; // 单轮时长
    /**
     * A pan's duration is the distance moved divided by this, so a 300 px move takes one second.
     */
    private static final float PIXELS_PER_SECOND = 300f; // 掉落下落的速度
    /**
     * The board pans once the actor sits less than this fraction of the view height above the
     * view's bottom edge.
     */
    private static final float FALL_RATIO = 0.6f; // 触发棋盘下落的临界比例

    private static final float BUTTON_SCALE = 0.85f;

    private static final boolean DEBUG = false;

    // 棋片种类
    private static final String EMPTY_BLOCK = "empty";
    private static final String STOP_BLOCK = "stop";
    /**
     * CARD_IDS must stay in ascending order because classifyJump finds cards with
     * Arrays.binarySearch; CARD_WORDS holds the voice clip for the card at the same position.
     */
    private static final String[] CARD_IDS = new String[]{"card_1", "card_2", "card_3", "card_4", "card_5"};
    private static final String[] CARD_WORDS = new String[]{"也", "笑", "这", "那", "都"};
    /**
     * attachChild discards any child whose column falls outside -3..2, so the board is six columns
     * wide.
     */
    private static final int MIN_COLUMN = -3;
    private static final int MAX_COLUMN = 2;
    private static final int BOARD_HEIGHT = 10;

    // layers
    private static final int BLOCK_LAYER = 0;
    private static final int BLOCK_SPRITE_LAYER = BLOCK_LAYER + 2;
    private static final int ROW_LAYER = 3;
    private static final int ACTOR_LAYER = 4;

    /**
     * 下落的二叉树节点
     */

    private static class BlockNode implements Comparable<Book7FinishWorld.BlockNode> {

        /**
         * value is empty, stop or a card id; layer is the row and grows by one per child, and
         * index is the column, minus one for a left child and plus one for a right child.
         */
        private String value;
        private int layer;
        private int index;

        /**
         * Children may be shared: one node can be the right child of one parent and the left child
         * of that parent's neighbour two columns over.
         */
        private BlockNode leftChild;
        private BlockNode rightChild;

        /**
         * Set by createBlockEntity; it stays null until that method has run for this node.
         */
        private SpineAnimationEntity entity;

        /**
         * Used for the coordinate probe in spawnNextRow.
         */
        private BlockNode() {

        }

        private BlockNode(int layer, int index) {
            this.layer = layer;
            this.index = index;
        }

        private BlockNode(String value, int layer, int index) {
            this(layer, index);
            this.value = value;
        }

        /**
         * Orders by column only, so nodes in different layers with the same index compare as
         * equal.
         */
        @Override
        public int compareTo(BlockNode other) {
            return this.index - other.index;
        }

        /**
         * Identity is layer plus index only; value, children and entity are ignored, which lets a
         * bare coordinate probe find the stored node through contains and indexOf.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || Book7FinishWorld.BlockNode.class != o.getClass())
                return false;
            Book7FinishWorld.BlockNode node = (Book7FinishWorld.BlockNode)o;
            if (this.layer != node.layer)
                return false;
            if (this.index != node.index)
                return false;
            return true;
        }

        /**
         * Hashes the same two fields as equals, so equal nodes hash alike.
         */
        @Override
        public int hashCode() {
            return index + layer * 31;
        }

        @Override
        public String toString() {
            return "Node{" + "data='" + value + '\'' + ", layer=" + layer + ", index=" + index + '}';
        }

    }

    /**
     * Child shapes drawn from structureDeck when a row is spawned.
     */
    private enum ChildNodeStructure {
        ONLY_LEFT_CHILD_NODE, ONLY_RIGHT_CHILD_NODE, BOTH_LEFT_AND_RIGHT_CHILD_NODES
    }

    private enum ChildNodeType {
        LEFT_CHILD_NODE, RIGHT_CHILD_NODE
    }

    /**
     * Scene entities fetched in onBeforeInit; finishEntity is moved to the overlay there.
     */
    private SpineAnimationEntity finishEntity;
    private SpineAnimationEntity actorEntity;
    private SpineAnimationEntity hintBoardEntity;

    /**
     * 方块池
     */
    private CyclicList<String> blockDeck;

    /**
     * 结构池
     */
    private CyclicList<Book7FinishWorld.ChildNodeStructure> structureDeck;

    /**
     * 起点
     */
    private BlockNode startNode;

    /**
     * 当前点
     */
    private Book7FinishWorld.BlockNode currentNode;

    /**
     * 活跃的点
     */
    private List<Book7FinishWorld.BlockNode> activeNodes;

    /**
     * 下个动作
     */
    private RepeatAction pendingJump;

    /**
     * 获得了多少棋子
     */
    private int collectedCount;

    // 收集的棋子
    private List<String> collectedCards = new ArrayList<String>();

    public Book7FinishWorld(Book7FinishAsset asset) {
        super(asset);
    }

    /**
     * 生成下一排节点
     */
    private void spawnNextRow() {
        // The current frontier in activeNodes becomes the parent list, and attachChild refills
        // activeNodes with the next layer, reusing a child already made for a neighbouring parent.
        List<Book7FinishWorld.BlockNode> oldNotes = new ArrayList<Book7FinishWorld.BlockNode>(activeNodes);

        activeNodes.clear();

        // 由子节点数决定生成1个还是2个子节点
        for (Book7FinishWorld.BlockNode note : oldNotes) {
            // Each parent takes the next shape from the structure deck; ensureChildren then makes
            // sure it has at least one child and that not every child is a stop block.
            Book7FinishWorld.ChildNodeStructure randomStructure = structureDeck.next();
            switch (randomStructure) {
                case ONLY_LEFT_CHILD_NODE:
                    attachChild(note, Book7FinishWorld.ChildNodeType.LEFT_CHILD_NODE);
                    break;
                case ONLY_RIGHT_CHILD_NODE:
                    attachChild(note, Book7FinishWorld.ChildNodeType.RIGHT_CHILD_NODE);
                    break;
                case BOTH_LEFT_AND_RIGHT_CHILD_NODES:
                    attachChild(note, Book7FinishWorld.ChildNodeType.LEFT_CHILD_NODE);
                    attachChild(note, Book7FinishWorld.ChildNodeType.RIGHT_CHILD_NODE);
                    break;
            }

            ensureChildren(note);
        }

        // This second pass links each new node to any parent that the draw left without a child on
        // that side. For example, new node (5, 0) fills an empty rightChild of (4, -1) and an
        // empty leftChild of (4, 1). One probe is reused, because equality needs only layer and
        // index.
        Book7FinishWorld.BlockNode lookupNode = new Book7FinishWorld.BlockNode();
        for (Book7FinishWorld.BlockNode note : activeNodes) {
            int layer = note.layer;
            int index = note.index;

            // 左上方的父节点
            lookupNode.layer = layer - 1;
            lookupNode.index = index - 1;
            if (oldNotes.contains(lookupNode)) {
                Book7FinishWorld.BlockNode oldNote = oldNotes.get(oldNotes.indexOf(lookupNode));
                if (oldNote.rightChild == null) {
                    oldNote.rightChild = note;
                }
            }

            // 右上方的父节点
            lookupNode.index = index + 1;
            if (oldNotes.contains(lookupNode)) {
                Book7FinishWorld.BlockNode oldNote = oldNotes.get(oldNotes.indexOf(lookupNode));
                if (oldNote.leftChild == null) {
                    oldNote.leftChild = note;
                }
            }
        }
    }

    // 开始回合, 超时未操作则掉落
    private void startRound() {

        // Cancels a running timeout so only one is pending; the action from runDelayed is kept in
        // pendingJump so that performJump can also cancel it on a tap.
        if (pendingJump != null && pendingJump.isRunningNow()) {
            pendingJump.cancel();
        }

        // If no tap arrives within ROUND_DELAY seconds, input is locked and the actor and the
        // current block play drop and then reappear on the same node. currentNode is unchanged,
        // and the round restarts with input unlocked once the sequence completes.
        pendingJump = runDelayed(new Runnable() {

            @Override
            public void run() {
                disableInput();
                SequenceBuilder builder = new SequenceBuilder();
                builder.run(new Runnable() {

                    @Override
                    public void run() {
                        playSound("fail");

                        // fall_off is scheduled 2 s after the fail sound, outside the sequence, so
                        // it does not delay the next steps.
                        runDelayed(new Runnable() {

                            @Override
                            public void run() {
                                playSound("fall_off");
                            }
                        }, 2f);
                        currentNode.entity.playAnimation("drop");
                        actorEntity.playAnimation("drop");

                        playVoice("v_fail_2");
                    }
                });
                // Waits for the length of the actor's drop animation before the appear step.
                builder.append(actorEntity.getAnimation("drop").getDuration());
                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        playSound("come_up_3");
                        currentNode.entity.playAnimation("appear");
                        actorEntity.playAnimation("appear");
                    }
                });
                builder.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        enableInput();
                        startRound();
                    }
                });
                builder.start(getActionManager());
            }
        }, ROUND_DELAY);
    }

    private void startOpeningSequence() {
        // Replaces the stages with the opening sequence, whose enter starts the first round.
        setStages(new JadeStage[]{new OpeningSequence()});
    }

    /**
     * Builds the whole board before any stage runs: the decks, the start node at layer 1, column
     * 0, nine pre-generated rows and block entities for everything reachable from the start node.
     * It then hides and layers the finish, hint board and button entities.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        //generate block
        List<String> blockTypes = new ArrayList<String>(Arrays.asList(Book7FinishWorld.CARD_IDS));

        // The deck holds each card once plus three stops and two empties per card: 5 + 15 + 10 =
        // 30 entries, half of them stops.
        for (int i = 0; i < Book7FinishWorld.CARD_IDS.length * 3; i++) {
            blockTypes.add(STOP_BLOCK);
        }
        for (int i = 0; i < Book7FinishWorld.CARD_IDS.length * 2; i++) {
            blockTypes.add(EMPTY_BLOCK);
        }

        blockDeck = RandomUtil.shuffledCycle(blockTypes);

        structureDeck = RandomUtil.shuffledCycleOf(Book7FinishWorld.ChildNodeStructure.values());

        activeNodes = new ArrayList<Book7FinishWorld.BlockNode>(); // 激活的点

        // The start node is empty, so the actor can stand on it.
        startNode = new Book7FinishWorld.BlockNode(EMPTY_BLOCK, 1, 0); // 起点

        activeNodes.add(startNode);

        // 初始化点
        for (int i = 0; i < PRE_GENERATED_ROWS; i++) {
            // Rows are spawned before createBlockEntity(startNode), so that one call creates
            // entities for every row by recursing through the children.
            spawnNextRow(); // 初始化活跃中心
        }

        // init finish entity
        finishEntity = (SpineAnimationEntity)getEntity("finish");
        // Moved from the world into the overlay, where the dim entity is also added at the finish.
        finishEntity.setVisible(false);
        finishEntity.setZOrder(FINISH_LAYER);
        this.removeEntity(finishEntity);
        getOverlay().addEntity(finishEntity);

        // hint board
        hintBoardEntity = (SpineAnimationEntity)getEntity("hintboard");
        hintBoardEntity.setVisible(false);
        hintBoardEntity.setZOrder(HINT_BOARD_LAYER);

        // 初始化
        createBlockEntity(startNode);

        // 初始化角色
        actorEntity = (SpineAnimationEntity)getEntity("actor");

        initJumpingButton("btn_left");
        initJumpingButton("btn_right");

        // The left button's centre sits its own width plus 30 from the left edge; the right one
        // mirrors that offset from the right edge, using the left button's width.
        getEntity("btn_left").setCenterX(getEntity("btn_left").getWidth() + 30);
        getEntity("btn_right").setCenterX(getWidth() - getEntity("btn_left").getWidth() - 30);
    }

    /**
     * The button name picks the direction: btn_left becomes LEFT through valueOf, so a name must
     * be btn_ followed by an OperationType name. Buttons start hidden at z 9 until the opening
     * shows them.
     */
    private void initJumpingButton(final String buttonName) {
        SpriteEntity button = (SpriteEntity)getEntity(buttonName);
        button.setZOrder(9);
        button.setVisible(false);

        button.addTouchListener(new RotateHandler(BUTTON_SCALE));
        button.addTouchListener(new BaseTouchHandler<Entity>() {

            @Override
            public void onDown(Entity target, float x, float y) {
                super.onDown(target, x, y);
                playSound("touch_down");
            }
        });

        button.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity entity) {
                switch (Book7FinishWorld.OperationType.valueOf(buttonName.replace("btn_", "").toUpperCase())) {
                    case LEFT:
                        performJump(Book7FinishWorld.OperationType.LEFT);
                        break;
                    case RIGHT:
                        performJump(Book7FinishWorld.OperationType.RIGHT);
                        break;
                }
            }
        });
    }

    @Override
    public void markStarted() {
        super.markStarted();

        playMusic("bgm_7");
    }

    /**
     * The opening starts only after the entities are ready, because it positions and animates
     * scene entities.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // 开场流程
        startOpeningSequence();
    }

    // 执行该轮回合
    private void performJump(final Book7FinishWorld.OperationType operation) {
        // Input is locked for the whole sequence and unlocked only by the final step of a jump
        // that does not win, so taps cannot overlap; the timeout is cancelled so it cannot fire
        // mid-jump.
        disableInput();

        if (pendingJump != null) {
            pendingJump.cancel();
        }

        // Kept so the barrier case can put the actor back on the block it jumped from.
        final Book7FinishWorld.BlockNode previousCentralNode = currentNode;
        final Book7FinishWorld.BlockNode targetNode = findTargetNode(operation); // 目标块

        final JumpingResultType result = classifyJump(targetNode); // 目标结果

        SequenceBuilder builder = new SequenceBuilder();
        switch (result) {
            // Barrier: the actor jumps, plays wrong, then jumps back and reappears on the previous
            // block; currentNode stays the same.
            case FAIL_BY_ENCOUNTERING_A_BARRIER: { // 飞到障碍物, 失败

                // 返回活动中心
                actorEntity.setPosition(previousCentralNode.entity.getX(), previousCentralNode.entity.getY());

                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        playSound("jump_" + RandomUtil.nextInt(1, 3, true));
                    }
                });
                builder.append(SpineAnimationAction.create(actorEntity, "jump_" + operation.name().toLowerCase()));
                // 添加语音
                builder.play(Audio.voice("v_fail_1"));

                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        playSound("fall_off");
                    }
                });

                builder.append(SpineAnimationAction.create(actorEntity, "wrong"));

                // 回转动画
                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        // Replays the jump animation as a separate action while the actor snaps
                        // back to the previous block.
                        SpineAnimationAction.createSequence(actorEntity, "jump_" + operation.name().toLowerCase())
                                .start(getActionManager());
                        actorEntity.setPosition(previousCentralNode.entity.getX(), previousCentralNode.entity.getY());
                    }
                });
                builder.append(SpineAnimationAction.create(actorEntity, "appear"));
                break;
            }
            // No child on that side: nothing is queued here, so only the pan check and the round
            // restart below run.
            case FAIL_BY_NO_BLOCK_FOR_NEXT_STEP: // 前方无方块
                break;
            case SUCCESS: {
                // 切换中心点
                currentNode = targetNode;

                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        playSound("jump_" + RandomUtil.nextInt(1, 3, true));
                    }
                });
                builder.append(SpineAnimationAction.create(actorEntity, "jump_" + operation.name().toLowerCase()));
                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        SpineAnimationAction.createSequence(actorEntity, "jump_" + operation.name().toLowerCase())
                                .start(getActionManager());
                        // The actor's position is set to the target block only after the jump
                        // animation has played.
                        actorEntity.setPosition(targetNode.entity.getX(), targetNode.entity.getY());
                    }
                });
                break;
            }
            case SUCCESS_WITH_AN_ITEM_TO_COLLECT: {
                // Counts every card landing, repeats included; distinct ids are tracked separately
                // in collectedCards.
                collectedCount++;

                actorEntity.addAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(AnimationEntity entity, String event, String animation) {
                        // The listener reads collectedCount when it fires: a count of 1 gives slot
                        // att_2, and a count of 5 wraps to att_1.
                        actorEntity.setAttachment(
                                "att_" + (collectedCount % CARD_IDS.length + 1),
                                "att_" + (collectedCount % CARD_IDS.length + 1),
                                asset.getTextureRegion(targetNode.value),
                                true);
                    }
                });

                // The landed block gets frames keyed to its att_1 bone, the bone that carries the
                // card texture set in createBlockEntity.
                int index = targetNode.entity.findBoneIndex("att_1");
                targetNode.entity.setFrames(new AnimationFrame[]{
                        new AnimationFrame(0, 0, index),
                        new AnimationFrame(3, index)});

                currentNode = targetNode;

                builder.run(new Runnable() {

                    @Override
                    public void run() {
                        playSound("jump_" + RandomUtil.nextInt(1, 3, true));
                    }
                });
                builder.append(SpineAnimationAction.create(actorEntity, "jump_" + operation.name().toLowerCase()));
                // 取卡牌的音效，动画
                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        targetNode.entity.playAnimation("get");
                        playSound("success");
                        actorEntity.playAnimation("get");

                        // 说出目标字
                        int cardIndex = Integer.parseInt(targetNode.value.replace("card_", "")) - 1;
                        playVoice(Book7FinishWorld.CARD_WORDS[cardIndex]);
                    }
                });

                // 等待get动画播完
                builder.append(actorEntity.getAnimation("get").getDuration());

                builder.run(new Runnable() {
                    @Override
                    public void run() {
                        SpineAnimationAction.createSequence(actorEntity, "jump_" + operation.name().toLowerCase())
                                .start(getActionManager());
                        actorEntity.setPosition(targetNode.entity.getX(), targetNode.entity.getY());
                    }
                });

                // 插入卡片贴纸

                String value = targetNode.value;
                // A repeated id plays no effect. The effect animation name swaps card for effect,
                // so card_2 becomes effect_2.
                if (!collectedCards.contains(value)) {
                    collectedCards.add(value);
                    builder.play(Audio.sound("stone_4"));
                    builder.append(SpineAnimationAction.create(hintBoardEntity, value.replace("card", "effect")));
                }

                break;
            }
            default:
                break;
        }

        // 遇到高度比例为此比例的时候，触发模块重新落下
        if (actorEntity.getY() - (getWorldCamera().position.y - getHeight() / 2f) < getHeight() * FALL_RATIO) {
            // Reached when the actor's Y, read now before any queued move, is less than 60% of the
            // view height above the view's bottom edge. The new camera centre puts the actor 85%
            // of a view height above the new bottom. Example: with height 1000, camera at 500 and
            // actor at 550, 550 < 600, so the target is 550 - 350 = 200.
            float targetBoardY = actorEntity.getY() - (getHeight() / 2f - getHeight() * 0.14999998f); // 15%处

            // Distance over speed: moving from 500 to 200 takes 300 / 300 = 1 s.
            float duration = Math.abs(targetBoardY - getWorldCamera().position.y) / PIXELS_PER_SECOND;

            // The background, buttons and camera all move to the same Y, and the hint board shifts
            // by the same distance, so they keep their place in the view while the blocks, which
            // are not tweened, move relative to it.
            builder.add(Timeline.createParallel().push(Tween
                    .to(new EntitySet(getEntity("scene_bg"),
                            getEntity("btn_left"),
                            getEntity("btn_right")),
                            EntityAccessor.Y_CENTER,
                            duration)
                    .target(targetBoardY)
                    .ease(Linear.INOUT)).push(Tween
                    .to(getWorldCamera(),
                            CameraAccessor.Y,
                            duration)
                    .target(targetBoardY)
                    .ease(Linear.INOUT)).push(Tween
                    .to(hintBoardEntity,
                            EntityAccessor.Y,
                            duration)
                    .target(hintBoardEntity.getY() - (getWorldCamera().position.y - targetBoardY))
                    .ease(Linear.INOUT))
            );

            // Spawns rows and creates their entities at once, until the first active block is no
            // longer above the new view's bottom edge (target minus half the height) or a row
            // comes out empty.
            while (!activeNodes.isEmpty() && activeNodes.get(0).entity.getY() > targetBoardY - getHeight() / 2f) {
                spawnNextRow(); // 初始化活跃中心

                for (Book7FinishWorld.BlockNode note : activeNodes) {
                    createBlockEntity(note);
                }
            }
            // Queued after the pan, so entities are removed relative to the new camera centre only
            // once the camera has arrived there.
            builder.run(new BlockDropTask(this, targetBoardY));
        }

        // 判断胜利
        if (this.collectedCards.size() == Book7FinishWorld.CARD_IDS.length) {
            // Winning: the dim fades to 0.6 alpha over 0.5 s, then the finish animation and music
            // play and the world quits; input is never unlocked and no new round starts.
            builder.play(Audio.voice("v_finish"));
            // Added at once with alpha 0 and sized to the world, so it stays invisible until its
            // tween runs.
            final DimEntity entity = new DimEntity();
            getOverlay().addEntity(entity);
            entity.setPosition(0, 0);
            entity.setWidth(getWidth());
            entity.setHeight(getHeight());
            entity.setAlpha(0);
            entity.setZOrder(DIM_LAYER);

            builder.run(new Runnable() {

                @Override
                public void run() {
                    Tween.to(entity, EntityAccessor.ALPHA, 0.5f)
                            .target(0.6f)
                            .start(getTweenManager());
                }
            });
            builder.append(0.5f);
            builder.append(() -> finishEntity.setVisible(true));
            builder.play(SpineAnimationAction.create(finishEntity, "finish"));
            builder.append(Audio.musicAt("animation"));
            builder.run(new Runnable() {
                @Override
                public void run() {
                    runLater(() -> quit());
                }
            });
        } else {
            // Otherwise the jump ends by unlocking input and starting a fresh timed round.
            builder.run(new Runnable() {
                @Override
                public void run() {
                    enableInput();
                    startRound();
                }
            });
        }

        builder.start(getActionManager());
    }

    /**
     * Creates or reuses the child one layer down and one column toward the chosen side, then links
     * it to the parent. A child outside columns -3..2 is dropped and the parent's link is left as
     * it was.
     */
    private void attachChild(Book7FinishWorld.BlockNode parentNote,
                             Book7FinishWorld.ChildNodeType childNodeType) {
        Book7FinishWorld.BlockNode note = new Book7FinishWorld.BlockNode(parentNote.layer + 1,
                childNodeType.equals(Book7FinishWorld.ChildNodeType.LEFT_CHILD_NODE) ? parentNote.index - 1 :
                        parentNote.index + 1);

        if (note.index < MIN_COLUMN || note.index > MAX_COLUMN) {
            return;
        }

        // A neighbour may already have made this cell in the new row; reusing it keeps one node
        // per cell, and only a new node draws a value from the block deck.
        if (activeNodes.contains(note)) {
            note = activeNodes.get(activeNodes.indexOf(note));
        } else {
            activeNodes.add(note);
            note.value = blockDeck.next();
        }

        // 建立树结构
        switch (childNodeType) {
            case LEFT_CHILD_NODE:
                parentNote.leftChild = note;
                break;
            case RIGHT_CHILD_NODE:
                parentNote.rightChild = note;
                break;
        }
    }

    /**
     * 确保每个节点至少有一个非stop的子节点
     */
    private void ensureChildren(Book7FinishWorld.BlockNode note) {
        // With one child, a stop child becomes empty. With no children, both sides are attached
        // and the method recurses: at column -3 only the right child -2 survives, and the
        // recursion clears it if it is a stop.
        if (note.rightChild == null || note.leftChild == null) {
            if (note.leftChild != null) {
                if (note.leftChild.value.equals(STOP_BLOCK)) {
                    note.leftChild.value = EMPTY_BLOCK;
                }
            } else if (note.rightChild != null) {
                if (note.rightChild.value.equals(STOP_BLOCK)) {
                    note.rightChild.value = EMPTY_BLOCK;
                }
            } else {
                if (note.index < MIN_COLUMN) {
                    attachChild(note, Book7FinishWorld.ChildNodeType.RIGHT_CHILD_NODE);
                    ensureChildren(note);
                } else if (note.index > MAX_COLUMN) {
                    attachChild(note, Book7FinishWorld.ChildNodeType.LEFT_CHILD_NODE);
                    ensureChildren(note);
                } else {
                    //两边都没有节点，确保尝试生成
                    attachChild(note, Book7FinishWorld.ChildNodeType.RIGHT_CHILD_NODE);
                    attachChild(note, Book7FinishWorld.ChildNodeType.LEFT_CHILD_NODE);
                    ensureChildren(note);
                }
            }
        } else {
            // When both children are stops, a coin flip makes one of them empty, so at least one
            // side is passable.
            if (note.leftChild.value.equals(STOP_BLOCK) && note.rightChild.value.equals(STOP_BLOCK)) {
                if (RandomUtil.nextBoolean()) {
                    note.leftChild.value = EMPTY_BLOCK;
                } else {
                    note.rightChild.value = EMPTY_BLOCK;
                }
            }
        }
    }

    /**
     * Creates entities for a node and, through recursion, its children, naming each
     * block_layer_index. A name that already exists ends the walk at that node, so a shared child
     * never gets a second entity.
     */
    private void createBlockEntity(Book7FinishWorld.BlockNode note) {
        if (note == null) {
            return;
        }
        int layer = note.layer;
        int index = note.index;
        String value = note.value;

        Entity possibleEntity = findEntityByName(StringFormatter.format("block_%d_%d", layer, index));

        if (possibleEntity != null) {
            return;
        } else {
            SpineAnimationEntity block = new SpineAnimationEntity(new SpineAnimation(
                    asset.getSpine("block"), true));
            this.addEntity(block);
            block.setZOrder(BLOCK_LAYER);
            // Position is linear in the block_offset entity's X and Y: layer 1, column 0 sits at x
            // = width/2 + 100, y = height - offsetY, and each column adds offsetX while each layer
            // subtracts offsetY.
            block.setPosition(getWidth() / 2f + index * getEntity("block_offset").getX() + 100,
                    (getHeight()) - layer * getEntity("block_offset").getY());
            block.setName(StringFormatter.format("block_%d_%d", layer, index));

            boolean fullScreen = DisplayConfig.fullScreen;

            // 插上相应牌
            if (!value.equals(EMPTY_BLOCK)) {
                // Every non-empty block, stop or card, shows its value's texture on att_1.
                block.setAttachment(
                        "att_1",
                        "att_1",
                        asset.getTextureRegion(value),
                        true);

                int index2 = block.findBoneIndex("att_1");

                block.setFrames(new AnimationFrame[]{
                        new AnimationFrame(0, 0, index2),
                        new AnimationFrame(2, index2)});
            }

            note.entity = block;
        }

        // 为子节点创建方块

        createBlockEntity(note.leftChild);
        createBlockEntity(note.rightChild);

    }

    /**
     * 判断认为是成功和失败
     */
    private JumpingResultType classifyJump(Book7FinishWorld.BlockNode node) {
        JumpingResultType result;
        if (node == null) {
            // A null target means that side has no block; a card id is matched through the sorted
            // CARD_IDS array.
            result = JumpingResultType.FAIL_BY_NO_BLOCK_FOR_NEXT_STEP;
        } else {
            String value = node.value;

            if (value.equals(EMPTY_BLOCK)) {
                result = JumpingResultType.SUCCESS;
            } else if (Arrays.binarySearch(CARD_IDS, value) >= 0) {
                result = JumpingResultType.SUCCESS_WITH_AN_ITEM_TO_COLLECT;
            } else if (value.equals(STOP_BLOCK)) {
                result = JumpingResultType.FAIL_BY_ENCOUNTERING_A_BARRIER;
            } else {
                result = JumpingResultType.FAIL;
            }
        }

        return result;
    }

    /**
     * 找到下一跳的方块
     */
    private Book7FinishWorld.BlockNode findTargetNode(Book7FinishWorld.OperationType operation) {
        // Reads the current node's child on the tapped side; it is null when attachChild dropped
        // that child outside the column range.
        Book7FinishWorld.BlockNode target;
        switch (operation) {
            case LEFT: // 向左跳
                target = currentNode.leftChild;
                break;
            case RIGHT: // 向右跳
                target = currentNode.rightChild;
                break;
            default:
                target = null;
        }
        return target;
    }
}
