/*
 * Sets up the two-sided match in a fixed order: init copies the item names, loads and shifts the
 * physics scene, then builds a left (PARENT) and a right (CHILD) Round from named entity
 * positions. startGameplay starts both rounds. After each point a Round calls hasWinner, and once
 * one side is decided it calls showWinner. Rounds and option entities read itemNames and scene
 * from this world, so both must be ready before any Round is built or started.
 */
package com.obmebex.ai.chinese.game.family.find.same;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.find.same.round.Round;

import engine.framework.core.physics.ActorState;
import engine.framework.core.physics.FileBody;

import java.util.Arrays;

/**
 * 游戏内容所有界面元素
 */
public class FamilyFindSameWorld extends FamilyGameBaseWorld<FamilyFindSameGame, FamilyFindSameAsset> {

    // 每侧收纳区域的数量
    private static final int SLOT_COUNT = 6;

    // 双方比赛的终点的轮数
    private static final int MATCH_THRESHOLD = 10;

    // 双方提问区域摆放物体的转角
    private static final float LEFT_ROTATION = 90;
    private static final float RIGHT_ROTATION = -90;

    public FileBody scene;

    private Round leftRound;
    private Round rightRound;

    // 可选的物品名称
    public String[] itemNames;

    public FamilyFindSameWorld(FamilyFindSameAsset asset) {
        super(asset);
    }

    /**
     * 创建左右两侧的回合
     */
    private void updateUserInfo() {
        // 左右两个提问区域各有SLOT_COUNT个收纳区域
        Vector2[] leftContainers = new Vector2[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            leftContainers[i] = getEntity("left" + (i + 1)).getPosition();
        }
        leftRound = new Round(PARENT, LEFT_ROTATION, getEntity("left_question").getPosition(), leftContainers);

        Vector2[] rightContainers = new Vector2[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            rightContainers[i] = getEntity("right" + (i + 1)).getPosition();
        }
        rightRound = new Round(CHILD, RIGHT_ROTATION, getEntity("right_question").getPosition(), rightContainers);
    }

    /**
     * 加载物理场景并根据边距调整各边界的位置
     */
    private void initStartLists() {
        createPhysicsWorld(new Vector2(0, 0));
        scene = loadFileBody(asset.getFileHandle(asset.getBasePath() + "/physics.xml"));

        // 底部
        ActorState base = scene.findActor("base");
        // The base moves right by the X content offset and down by the Y content offset.
        base.setPosition(base.getPosition().add(getContentOffsetX(), -getContentOffsetY()));

        // 底部下方
        ActorState baseBottom = scene.findActor("base_bottom");
        // The actor is active only while it is moved, then switched off again, so it ends inactive
        // at its new place.
        baseBottom.setActive(true);
        baseBottom.setPosition(baseBottom.getPosition().add(getContentOffsetX(), 0));
        baseBottom.setActive(false);

        // 顶部
        ActorState baseTop = scene.findActor("base_top");
        baseTop.setActive(true);
        // The Y offset is subtracted twice here, against once for the base.
        baseTop.setPosition(baseTop.getPosition().add(getContentOffsetX(), -2 * getContentOffsetY()));
        baseTop.setActive(false);

        // 左侧
        ActorState leftLeft = scene.findActor("left_left");
        leftLeft.setPosition(leftLeft.getPosition());

        // 右侧
        ActorState rightRight = scene.findActor("right_right");
        rightRight.setActive(true);
        // The X offset is applied twice, so an offset of 40 moves the right wall by 80.
        rightRight.setPosition(rightRight.getPosition().add(getContentOffsetX() * 2, 0));
        rightRight.setActive(false);
    }

    /**
     * 复制可选的物品名称
     */
    private void hidePauseButtons() {
        // Round builds its item-name cycle from this copy, so the copy must exist before
        // updateUserInfo runs.
        itemNames = Arrays.copyOf(game.getItemNames(), game.getItemNames().length);
    }

    @Override
    protected void startGameplay() {
        super.startGameplay();

        // 启动游戏, 开始轮次
        leftRound.start();
        rightRound.start();
    }

    // 判断是否有一方已到达终点
    public boolean hasWinner() {
        // True only when exactly one side has reached the threshold. For example, 10 against 9 is
        // true, while 10 against 10 is false.
        return leftRound.getProgress() < MATCH_THRESHOLD && rightRound.getProgress() >= MATCH_THRESHOLD ||
              leftRound.getProgress() >= MATCH_THRESHOLD && rightRound.getProgress() < MATCH_THRESHOLD;
    }

    // 根据胜方显示结果
    public void showWinner() {
        // Only the right side reached the end, and that side was built as the CHILD round.
        if (leftRound.getProgress() < MATCH_THRESHOLD && rightRound.getProgress() >= MATCH_THRESHOLD) {
            showWinEffects("child");
        } else if (leftRound.getProgress() >= MATCH_THRESHOLD && rightRound.getProgress() < MATCH_THRESHOLD) {
            showWinEffects("parent");
        }
    }

    @Override
    public void init() {
        super.init();

        // Item names and the scene must exist before the rounds are built here and started later.
        hidePauseButtons();
        initStartLists();
        updateUserInfo();
    }
}
