package com.obmebex.ai.chinese.game.family.click.jump;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.click.jump.level.FamilyClickJumpLevel;
import com.obmebex.gdx.util.ArrayUtils;

/**
 * 点击跳跃: the parent jumps along the left half (turned 90), the child along the right half
 * (turned -90). The first side to reach its end terminal wins.
 */
public class FamilyClickJumpWorld extends FamilyGameBaseWorld<FamilyClickJumpGame, FamilyClickJumpAsset> {

    private static final float PARENT_SCALE = 90;
    private static final float CHILD_SCALE = -90;
    private static final int LABEL_COUNT = 3;
    private static final float BUTTON_MARGIN = 100;
    private static final float TERMINAL_MARGIN = 120;

    private FamilyClickJumpLevel parentLevel;
    private FamilyClickJumpLevel childLevel;
    private boolean completed;

    public FamilyClickJumpWorld(FamilyClickJumpAsset asset) {
        super(asset);
    }

    /**
     * After the guide both paths slide in, with the same three words on either side.
     */
    @Override
    protected void startGameplay() {
        super.startGameplay();

        String[] labels = ArrayUtils.sample(game.getWords(), LABEL_COUNT);
        parentLevel = new FamilyClickJumpLevel(PARENT, labels, buttonPositions(BUTTON_MARGIN),
                new Vector2(getWidth() / 4, TERMINAL_MARGIN), PARENT_SCALE);
        childLevel = new FamilyClickJumpLevel(CHILD, labels, buttonPositions(getWidth() - BUTTON_MARGIN),
                new Vector2(getWidth() * 3 / 4, getHeight() - TERMINAL_MARGIN), CHILD_SCALE);
        putData("auto-test-parent-container", parentLevel);
    }

    private Vector2[] buttonPositions(float x) {
        Vector2[] positions = new Vector2[LABEL_COUNT];
        for (int i = 0; i < LABEL_COUNT; i++) {
            positions[i] = new Vector2(x, getHeight() * (i + 1) / (LABEL_COUNT + 1));
        }
        return positions;
    }

    /**
     * A side landed on a block of the word it picked: the word is read out.
     */
    public void onCorrect(String word) {
        playSound("correct");
        playZhVoice(word);
    }

    /**
     * The first side to finish wins; the other side's finish comes too late.
     */
    public void completeLevel(String side) {
        if (completed) {
            return;
        }
        completed = true;
        showWinEffects(side);
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        if (parentLevel != null) {
            parentLevel.update(delta);
            childLevel.update(delta);
        }
    }
}
