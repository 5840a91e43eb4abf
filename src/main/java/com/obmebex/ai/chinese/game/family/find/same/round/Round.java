/*
 * Runs one player's side. Each question picks an item name and a digit from 1 to 4, shows that
 * image rotated at the question spot, and spreads options over the container positions: one
 * matching digit plus distractor digits. Each correct tap calls onAnswered. When no matching
 * options remain, progress rises, and after 0.6 s the Round either shows the winner or clears the
 * board and asks again. start must run before options exist, and getAnswer is what each option
 * compares itself with.
 */
package com.obmebex.ai.chinese.game.family.find.same.round;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.find.same.FamilyFindSameGame;
import com.obmebex.ai.chinese.game.family.find.same.FamilyFindSameWorld;
import com.obmebex.ai.chinese.game.family.find.same.entity.FamilyFindSameEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Round extends FamilyBaseLevel {
    private FamilyFindSameWorld world;

    private String itemName;
    private static final String[] DIGITS = {"1", "2", "3", "4"};
    private Vector2 position;
    /**
     * Holds the current answer digit. The constructor's number argument goes only to the
     * superclass.
     */
    private String number;
    /**
     * Counts the matching options still to be found. createQuestion sets it to 1.
     */
    private int slotCount;
    private SpriteEntity questionEntity;

    // 收纳区域
    private Vector2[] containers;
    // 选择的物体实体
    private FamilyFindSameEntity[] entities;
    // 题目物体的转角
    private float angle;

    // 列表：物品名&收纳区域
    private CyclicList<String> nameList;
    private CyclicList<Vector2> containerList;

    public Round(String number, float angle, Vector2 quest, Vector2[] containers) {
        super(FamilyFindSameGame.getInstance().getWorld(), number);

        this.world = FamilyFindSameGame.getInstance().getWorld();
        this.angle = angle;
        this.position = quest;
        this.containers = containers;
        // Built from the world's copied item names, so world init must have copied them before any
        // Round is built.
        this.nameList = RandomUtil.createCyclicList(world.itemNames);
        this.containerList = RandomUtil.createCyclicList(containers);
    }

    /**
     * 更新UI，显示正确数量
     */
    private void updateProgress() {
        // progress and boundsProvider are inherited from FamilyBaseLevel.
        progress++;
        boundsProvider.setProgress(progress);
    }

    /**
     * 删除题目实体和所有未答对的选项实体
     */
    private void removeEntities() {
        world.removeEntity(questionEntity);
        questionEntity = null;
        for (FamilyFindSameEntity entity : entities) {
            // Settled options are skipped because they remove and dispose themselves.
            if (!entity.syncSprite()) {
                world.removeEntity(entity);
                entity.dispose();
            }
        }
    }

    /**
     * 创建新的题目实体
     */
    private void createQuestion() {
        itemName = nameList.next();
        number = RandomUtil.randomElement(DIGITS);
        slotCount = 1;
        TextureRegion itemImage = world.getAsset().getTextureRegion(itemName + number);
        questionEntity = new SpriteEntity(itemImage);
        questionEntity.setPosition(position);
        questionEntity.setRotation(angle);
        world.addEntity(questionEntity);
    }

    /**
     * 随机生成收纳区域中的选项物体
     */
    private void createChoices() {
        // Options grow with progress and are capped by the container count. With 6 containers:
        // progress 0 gives 3 options, 5 gives 5, and 7 or more gives 6.
        int optionCount = Math.min(progress / 2 + 3, containers.length);
        entities = new FamilyFindSameEntity[optionCount];

        List<String> options = new ArrayList<>();
        for (int i = 0; i < slotCount; i++) {
            options.add(number);
        }
        // The remaining slots get distractor digits, for example 2 when 3 options are needed.
        options.addAll(pickDistractors(number, optionCount - options.size()));

        // 每回合从新的一轮收纳区域取位置, 选项各占一个区域
        containerList = RandomUtil.createCyclicList(containers);

        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            TextureRegion itemImage = world.getAsset().getTextureRegion(itemName + option);
            TextureRegion boardImage = world.getAsset().getTextureRegion("board");
            Vector2 position = containerList.next();
            FamilyFindSameEntity entity = new FamilyFindSameEntity(itemImage, boardImage, this, position, option);
            entities[i] = entity;
        }

        // 停用所有选项的物理状态
        for (FamilyFindSameEntity entity : entities) {
            // Physics is switched off for every option only after all of them have been built.
            entity.getBody().setActive(false);
        }
    }

    private void restart() {
        start();
    }

    /**
     * 玩家答对一个物体后调用, 判定本回合是否结束
     */
    public void onAnswered() {
        // With slotCount set to 1, the first correct answer ends the question.
        slotCount--;
        if (slotCount == 0) {
            updateProgress();
            if (world.hasWinner()) {
                // Input is cut at once, so no taps land during the 0.6 s before the result.
                world.disableInput();
                world.runLater(new Runnable() {
                    @Override
                    public void run() {
                        removeEntities();
                        world.showWinner();
                    }
                }, 0.6F);
            } else {
                // Otherwise the old entities are cleared and a fresh question starts through
                // restart, which just calls start.
                world.runLater(new Runnable() {
                    @Override
                    public void run() {
                        removeEntities();
                        restart();
                    }
                }, 0.6F);
            }
        }
    }

    /**
     * 开始新的回合
     */
    public void start() {
        createQuestion();
        createChoices();
    }

    public String getAnswer() {
        return number;
    }

    public FamilyFindSameEntity[] getEntities() {
        return this.entities;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * 产生干扰项
     *
     * @param correctOption
     *            正确答案
     * @param distractCount
     *            干扰项数量
     * @return 干扰项数值
     */
    private List<String> pickDistractors(String correctOption, int distractCount) {
        // The digits are copied into an ArrayList because the list from Arrays.asList is
        // fixed-size, and removing the answer would throw. Three other digits remain.
        List<String> distractors = new ArrayList<>(Arrays.asList(DIGITS));
        distractors.remove(correctOption);

        CyclicList<String> picker = new CyclicList<>(distractors);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < distractCount; i++) {
            // Distractors come only from those three digits, so asking for more than three must
            // repeat some.
            result.add(picker.next());
        }
        return result;
    }
}
