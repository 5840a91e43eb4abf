/*
 * Runs one round of a tap-to-jump game: a start terminal, twenty randomly labelled blocks and an
 * end terminal move as one group beside three labelled buttons. Each tap queues a button in
 * pendingJumps, and update starts at most one jumpTo at a time, which hops the boy while sliding
 * the group one step. On arrival the reached block's name is compared with the tapped button's: a
 * match advances or wins, a mismatch knocks the boy and block off and resetPlayer restores the
 * start. blockIndex, currentBlock, pendingJumps and jumping are shared by all of these.
 */
package com.obmebex.ai.chinese.game.family.click.jump.level;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.click.jump.FamilyClickJumpGame;
import com.obmebex.ai.chinese.game.family.click.jump.FamilyClickJumpWorld;
import com.obmebex.ai.chinese.game.family.click.jump.entity.FamilyClickJumpBlock;
import com.obmebex.ai.chinese.game.family.click.jump.entity.FamilyClickJumpTerminal;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilyClickJumpLevel extends FamilyBaseLevel {

    private static final float JUMP_HEIGHT = 185; // 每跳一步实体组下移的距离
    private static final float BLOCK_GAP = 30; // 积木块的间距，单位：像素
    /**
     * Subtracted from half the boy's height when placing him on the start terminal, both in
     * createPlayer and in resetPlayer.
     */
    private static final float HEIGHT_OFFSET = 5;
    /**
     * Key under which createPlayer stores the boy's height so that resetPlayer can reuse that
     * recorded value.
     */
    private static final String PLAYER_HEIGHT_KEY = "PLAYER_HEIGHT";

    private static final int BLOCK_COUNT = 20; // 积木块的数量
    private static final int START_INDEX = 1;

    private FamilyClickJumpBlock[] blocks;
    private SpineAnimationEntity[] buttons;

    private SpineAnimationEntity boy;
    private FamilyClickJumpTerminal startTerminal, endTerminal;

    /**
     * Index of the block the boy stands on; -1 means the start terminal, so blocks[blockIndex + 1]
     * is always the next target.
     */
    private int blockIndex;
    /**
     * Buttons tapped but not yet jumped to, in tap order; each tap adds one entry, even while a
     * jump is running.
     */
    private List<SpineAnimationEntity> pendingJumps;
    private SpriteEntity currentBlock;
    /**
     * Set when update starts a jump and cleared by onArrive; after a win or a wrong jump it stays
     * true until resetPlayer clears it, so the queue stalls meanwhile.
     */
    private boolean jumping;

    private EntitySet group;
    private Vector2 groupPosition;

    /**
     * Field initialisers run after the super call and before the constructor body, so world is
     * ready when init and the create methods run.
     */
    private FamilyClickJumpWorld world = FamilyClickJumpGame.getInstance().getWorld(); // 获取该关卡的世界
    private String[] labels;
    private Vector2[] buttonPositions;
    private Vector2 startPosition;
    private float scale;

    /**
     * labels and buttonPositions need at least three entries each, because createButtons reads
     * indices 0 to 2.
     */
    public FamilyClickJumpLevel(String param, String[] labels, Vector2[] buttonPositions, Vector2 startPosition, float scale) {
        super(FamilyClickJumpGame.getInstance().getWorld(), param);
        this.labels = labels;
        this.buttonPositions = buttonPositions;
        this.startPosition = startPosition;
        this.scale = scale;
        init();
        // Call order matters: blocks are placed from the start terminal, the end terminal from the
        // last block, the boy from the start terminal, and the group needs all of them.
        createButtons(); // 创建3个按钮
        createStartTerminal(); // 初始化创建出来的积木块时的起点块
        createBlocks(); // 创建连续表达的积木块，共20个
        createEndTerminal(); // 最后一块积木块之后跟随一块终点块
        createPlayer(); // 创建主演，小朋友，此时的小朋友是站在起点块的静止图像
        createGroup(); // 把起点块，积木块和终点块组合在一起，形成实体组，以便左右移动
    }

    /**
     * 启用所有按钮
     */
    private void enableButtons() {
        for (SpineAnimationEntity button : buttons) {
            button.setEnabled(true);
        }
    }

    /**
     * 重置主演到最开始的位置
     */
    private void resetPlayer() {
        // Uses the height recorded in createPlayer rather than the boy's current height, so he
        // returns to the same spot he started from.
        boy.setCenter(startTerminal.getX() + (scale / 90 * (((float) boy.getData((Object) PLAYER_HEIGHT_KEY) / 2 - HEIGHT_OFFSET))), startTerminal.getY() + (scale / 90 * startTerminal.getWidth()) / 2);
        boy.setAnimation("idle", true);
        boy.play();
        world.playSound("restart");
        Tween.to(boy, EntityAccessor.Y, 1).target(startPosition.y + (scale / 90 * startTerminal.getWidth()) / 2).start(world.getTweenManager());
        // Must run before currentBlock is set to null below; it slides the block that was knocked
        // off back to startPosition.x.
        Tween.to(currentBlock, EntityAccessor.X, 1).target(startPosition.x).ease(aurelienribon.tweenengine.equations.Elastic.OUT).start(world.getTweenManager());
        // Returns the group to the Y captured in createGroup, undoing every step jumped so far.
        Tween.to(group, EntityAccessor.Y, 1).target(groupPosition.y).start(world.getTweenManager());
        // Back on the start terminal, so the next target is blocks[0]; taps queued before the fall
        // are dropped.
        blockIndex = -1;
        currentBlock = null;
        pendingJumps.clear();
        jumping = false;
        // The one-second delay matches the one-second reset tweens, so buttons come back as those
        // finish.
        world.runDelayed(new Runnable() { // 使3个按钮恢复可点击状态
            @Override
            public void run() {
                enableButtons();
            }
        }, 1f);
    }

    /**
     * 创建积木块（实体），并为其设置好相关数据，如大小，位置，以及属性
     */
    private void createBlocks() {
        blocks = new FamilyClickJumpBlock[BLOCK_COUNT];
        String label;
        FamilyClickJumpBlock block;
        TextureRegion labelRegion, blockRegion;
        int labelIndex;

        for (int i = 0; i < blocks.length; i++) {
            // One index picks both the label and its block texture, e.g. index 1 gives labels[1]
            // drawn on "block2".
            labelIndex = RandomUtil.randomInt(0, 2, true);
            label = labels[labelIndex];
            blockRegion = world.getAsset().getTextureRegion("block" + (labelIndex + 1));
            labelRegion = world.getAsset().getTextureRegion(label);
            block = new FamilyClickJumpBlock(blockRegion, labelRegion, scale);
            // 设置位置
            if (i == 0) {
                // Each block goes one step past the previous one, the start terminal for the
                // first, along Y by scale / 90 × (width + BLOCK_GAP); at scale 90 with width 155
                // the step is 185.
                block.setCenter(startTerminal.getX(), startTerminal.getY() + scale / 90 * (startTerminal.getWidth() + BLOCK_GAP));
            } else {
                block.setCenter(blocks[i - 1].getX(), blocks[i - 1].getY() + scale / 90 * (blocks[i - 1].getWidth() + BLOCK_GAP));
            }

            block.setRotation(scale);
            // The label becomes the name that findNextButton and jumpTo compare with a button's
            // name.
            block.setName(label);
            world.addEntity(block);
            blocks[i] = block;
            // Hidden until its delayed slide-in starts, so the blocks appear one after another.
            block.setVisibility(Entity.INVISIBLE);
            final FamilyClickJumpBlock finalPath = block;

            // Delays are staggered by 0.05 s: block 0 starts at 0.01 s and block 19 at 0.96 s.
            world.runDelayed(new Runnable() {
                @Override
                public void run() {
                    finalPath.setVisibility(Entity.VISIBLE);
                    // Tween.from starts the block half a world width away along X, scaled by scale
                    // / 90, and springs it back to where it was placed.
                    final Tween tween = Tween.from(finalPath, EntityAccessor.X, 0.5f).target(finalPath.getX() - scale / 90 * world.getWidth() / 2)
                            .ease(aurelienribon.tweenengine.equations.Elastic.OUT);
                    tween.start(world.getTweenManager());
                }
            }, i * 0.05f + 0.01f);

        }

        // Played once, when the slide-ins are scheduled, not once per block.
        world.playSound("object_slide_in");
    }

    /**
     * 创建三个按钮（实体）
     */
    private void createButtons() {
        buttons = new SpineAnimationEntity[3];
        String label;
        SpineAnimation data;

        for (int i = 0; i < buttons.length; i++) {
            label = labels[i];
            data = new SpineAnimation(world.getAsset().getSpine("button"), true);
            final SpineAnimationEntity button = new SpineAnimationEntity(data);
            // Shifts the configured position by the world's content offset along X, scaled by
            // scale / 90 like the other offsets.
            button.setCenter(buttonPositions[i].cpy().sub(world.getContentOffsetX() * (scale / 90), 0));
            button.setRotation(scale);
            button.setZOrder(1);
            // Gives each button its own skin: for i = 0, slots att1 to att4 show att1_1 to att1_4.
            for (int j = 1; j <= 4; j++) {
                button.setAttachment("att" + j, "att" + (i + 1) + "_" + j);
            }
            button.setSlotTexture("pic", "pic", world.getAsset().getTextureRegion(label), true);
            button.addTouchListener(new BaseTouchHandler() {

                @Override
                public void onTouchUp(Entity entity, float x, float y) {
                    // Queued on release; update picks it up on a later frame, so rapid taps queue
                    // several jumps.
                    pendingJumps.add(button);
                    world.playSound("click");
                    button.playAnimation("effect2");
                }

                @Override
                public void onTouchDown(Entity entity, float x, float y) {
                    button.playAnimation("effect1");
                }

            });
            button.setName(label);
            world.addEntity(button);
            buttons[i] = button;
        }
    }

    /**
     * 创建终点块
     */
    private void createEndTerminal() {
        endTerminal = new FamilyClickJumpTerminal(world.getAsset().getTextureRegion("terminal"), scale);
        // One step past the last block, with the same spacing used between blocks.
        endTerminal.setCenter(blocks[blocks.length - 1].getX(), blocks[blocks.length - 1].getY() + scale / 90 * (blocks[blocks.length - 1].getWidth() + BLOCK_GAP));
        endTerminal.setRotation(scale);
        world.addEntity(endTerminal);
    }

    /**
     * 创建主演
     */
    private void createPlayer() {
        // 创建
        boy = new SpineAnimationEntity(world.getAsset().getSpine("boy"));
        // 设置位置
        boy.setCenter(startTerminal.getX() + (scale / 90 * (boy.getHeight() / 2 - HEIGHT_OFFSET)), startTerminal.getY() + (scale / 90 * startTerminal.getWidth()) / 2);
        boy.setRotation(scale);
        boy.putData("anchor", startTerminal);
        // Recorded once here; resetPlayer reads it back under the same key.
        boy.putData(PLAYER_HEIGHT_KEY, boy.getHeight());
        boy.setAnimation("idle", true);
        boy.play();
        world.addEntity(boy);
        // pendingJumps is created here, so update must not run before the constructor reaches this
        // call.
        blockIndex = -1;
        pendingJumps = new ArrayList<SpineAnimationEntity>();
        jumping = false;
    }

    /**
     * 把起点块，积木块和终点块组合在一起，形成实体组，以便左右移动
     */
    private void createGroup() {
        List<Entity> entities = new ArrayList<>();
        entities.add(startTerminal);
        // Group order is start terminal, then the blocks in index order, then the end terminal.
        entities.addAll(Arrays.asList(blocks));
        entities.add(endTerminal);
        group = new EntitySet(entities);
        // The position captured here is where resetPlayer sends the group back.
        groupPosition = group.getPosition();
    }

    /**
     * 创建起点块
     */
    private void createStartTerminal() {
        startTerminal = new FamilyClickJumpTerminal(world.getAsset().getTextureRegion("terminal"), scale);
        startTerminal.setPosition(startPosition);
        startTerminal.setRotation(scale);
        world.addEntity(startTerminal);
    }

    /**
     * 禁用所有按钮
     */
    private void disableButtons() {
        for (SpineAnimationEntity button : buttons) {
            button.setEnabled(false);
        }
    }

    /**
     * 获取当前关卡中的积木块
     *
     * @return 积木块
     */
    public FamilyClickJumpBlock[] getBlocks() {
        return blocks;
    }

    /**
     * 获取当前关卡中的按钮
     *
     * @return 按钮
     */
    public SpineAnimationEntity[] getButtons() {
        return buttons;
    }

    /**
     * 获取下一个需要点击的按钮
     *
     * @return 下一个需要点击的按钮
     */
    public SpineAnimationEntity findNextButton() {
        // Null once every block has been reached, and also when no button's name matches the next
        // block.
        if (blockIndex + 1 >= blocks.length)
            return null;

        Entity block = blocks[blockIndex + 1];

        for (SpineAnimationEntity button : buttons) {
            // With duplicate labels, the first matching button in array order is returned.
            if (button.getName().equals(block.getName()))
                return button;
        }

        return null;
    }

    /**
     * The button the auto-test clicks: the one whose word is on the next block.
     */
    public SpineAnimationEntity getActiveEntity() {
        return findNextButton();
    }

    @Override
    public void update(float delta) {
        // A zero delta does nothing, so no queued jump starts on that frame.
        if (delta == 0)
            return;

        // Starts at most one jump per call, and only when none is running; the rest stay queued in
        // tap order.
        if (!jumping && pendingJumps.size() > 0) {
            jumping = true;
            final SpineAnimationEntity target = pendingJumps.get(0);
            pendingJumps.remove(0);
            jumpTo(target, new Runnable() {
                @Override
                public void run() {
                    // jumpTo runs this only after a correct jump that is not the last, which is
                    // what lets the next queued jump start.
                    jumping = false;
                }
            });
        }
    }

    /**
     * 跳到指定按钮表示的积木块上
     *
     * @param next    需要跳到的按钮
     * @param onArrive 跳完以后执行的代码
     */
    private void jumpTo(SpineAnimationEntity next, final Runnable onArrive) {
        boy.playAnimation("jump2");
        boy.play();

        final SpineAnimationEntity target = next;
        // The hop goes along X and back: out in 0.1667 s and back in 0.1333 s, 0.3 s in all,
        // matching the group's 0.3 s move; at scale 90 it reaches 60 px.
        final float startX = boy.getX();
        final float distance = scale / 90 * 60;
        final Tween jumpUp = Tween.to(boy, EntityAccessor.X, 0.16666667f).target(distance + startX)
                .ease(aurelienribon.tweenengine.equations.Quad.OUT);
        final Tween jumpDown = Tween.to(boy, EntityAccessor.X, 0.13333334f).target(startX)
                .ease(aurelienribon.tweenengine.equations.Quad.IN);
        Timeline.createSequence().push(jumpUp)
                .push(jumpDown)
                .start(world.getTweenManager());
        world.playSound("jump");

        // The group, not the boy, moves along Y: each jump shifts it by scale / 90 × JUMP_HEIGHT,
        // 185 at scale 90, to bring the next block to the boy.
        float toY = group.getY() - scale / 90 * JUMP_HEIGHT;
        final Tween tween = Tween.to(group, EntityAccessor.Y, 0.3f).target(toY).ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Runs when the group tween completes, the tween engine's default trigger;
                        // blockIndex stays in range because no jump can start after the last block
                        // is reached.
                        blockIndex++;
                        currentBlock = blocks[blockIndex];

                        // Idle only when nothing else is queued, so chained jumps keep the jump
                        // animation going.
                        if (pendingJumps.size() == 0) {
                            boy.setAnimation("idle", true);
                            boy.play();
                        }

                        // Correct when the reached block carries the tapped button's label.
                        if (currentBlock.getName().equals(target.getName())) {
                            world.onCorrect(currentBlock.getName());
                            // 已到达终点
                            if (blockIndex == blocks.length - 1) {
                                boy.playAnimation("jump");
                                boy.play();

                                // Repeats the sideways hop with cubic easing while raising the boy
                                // along Y onto the end terminal.
                                final float startX = boy.getX();
                                final float distance = scale / 90 * 60;
                                final Tween jumpUp = Tween.to(boy, EntityAccessor.X, 0.16666667f).target(distance + startX)
                                        .ease(aurelienribon.tweenengine.equations.Cubic.OUT);
                                final Tween jumpDown = Tween.to(boy, EntityAccessor.X, 0.13333334f).target(startX)
                                        .ease(aurelienribon.tweenengine.equations.Cubic.IN);
                                Timeline.createSequence().push(jumpUp)
                                        .push(jumpDown)
                                        .start(world.getTweenManager());

                                float toY = endTerminal.getY() + (scale / 90 * endTerminal.getWidth()) / 2;
                                final Tween tween = Tween.to(boy, EntityAccessor.Y, 0.3f).target(toY)
                                        .setCallback(new TweenCallback() {

                                            @Override
                                            public void onEvent(int type, BaseTween<?> source) {
                                                boy.setAnimation("win", true);
                                                boy.play();
                                                world.playSound("victory");
                                            }
                                        });
                                tween.start(world.getTweenManager());
                                // Called at once, without waiting for the win tween and animation
                                // to finish.
                                world.completeLevel(levelName);
                            } else {
                                if (onArrive != null) {
                                    onArrive.run();
                                }
                            }
                        } else {
                            // 跳错：禁用按钮，主演和积木块滑出后重新开始
                            disableButtons();
                            // Buttons were just disabled; resetPlayer re-enables them one second
                            // after it starts.
                            boy.setAnimation("fall", true);
                            boy.play();
                            world.playSound("kid_fall");
                            // The block and the boy both slide off by scale / 90 × (half the world
                            // width + 100) over one second; resetPlayer runs when the boy's slide
                            // completes.
                            Tween.to(currentBlock, EntityAccessor.X, 1).target(currentBlock.getX() - scale / 90 * (world.getWidth() / 2 + 100f))
                                    .start(world.getTweenManager());
                            Tween.to(boy, EntityAccessor.X, 1).target(boy.getX() - scale / 90 * (world.getWidth() / 2 + 100f))
                                    .setCallback(new TweenCallback() {

                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            resetPlayer();
                                        }
                                    })
                                    .start(world.getTweenManager());
                        }
                    }
                });
        tween.start(world.getTweenManager());
    }

}
