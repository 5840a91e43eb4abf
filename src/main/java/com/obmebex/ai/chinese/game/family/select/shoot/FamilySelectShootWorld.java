/*
 * Sets up the two-sided shooting match and decides when it ends. init takes the shared shootNames
 * from the asset's sampled board names and adds two centred backgrounds, the second turned 180
 * degrees. startGameplay then builds the parent container on the left_pos slots, with its plane at
 * left_plane_pos aimed at right_plane_pos, and the child container mirrored on the right side.
 * After each hit a container calls hasWinner and showWinner, and it calls onSideFinished to reach
 * the opposing shooter.
 */
package com.obmebex.ai.chinese.game.family.select.shoot;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.select.shoot.container.FamilySelectShootContainer;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import java.util.Arrays;

public class FamilySelectShootWorld extends FamilyGameBaseWorld<FamilySelectShootGame, FamilySelectShootAsset> {

    private static final float RIGHT_PLANE_ANGLE = 90;
    private static final float LEFT_PLANE_ANGLE = -90;
    private static final int POS_COUNT = 3;
    /**
     * A side wins on reaching 5 points; hasWinner compares with >=.
     */
    private static final int WIN_SCORE = 5;

    private FamilySelectShootContainer parentContainer;
    private FamilySelectShootContainer childContainer;

    private String[] shootNames;

    private boolean winnerShown;

    public FamilySelectShootWorld(FamilySelectShootAsset asset) {
        super(asset);
    }

    /**
     * Both containers read shootNames, so initShootNames must have set it before this runs.
     */
    @Override
    protected void startGameplay() {
        super.startGameplay();

        // Builds the parent container first, through hidePauseButtons, then the child, through
        // updateUserInfo.
        initStartLists();
    }

    private void updateUserInfo() {
        Vector2[] positions = new Vector2[POS_COUNT];

        for (int i = 0; i < POS_COUNT; i++) {
            // Reads the three right_pos entities by index 0 to 2, one position per board.
            positions[i] = findEntity("right_pos", i).getCenterPosition();
        }

        Vector2 parentPlanePos = getEntity("right_plane_pos").getCenterPosition();
        Vector2 targetPos = getEntity("left_plane_pos").getCenterPosition();

        // The child side uses -90, so inside its container rotation / 90f is -1 and every offset
        // is mirrored.
        childContainer = new FamilySelectShootContainer("child", positions, parentPlanePos, targetPos, LEFT_PLANE_ANGLE, shootNames);
    }

    private void initStartLists() {
        hidePauseButtons();

        // 孩子数据
        updateUserInfo();

    }

    private void hidePauseButtons() {
        Vector2[] positions = new Vector2[POS_COUNT];

        for (int i = 0; i < POS_COUNT; i++) {
            positions[i] = findEntity("left_pos", i).getCenterPosition();
        }

        Vector2 parentPlanePos = getEntity("left_plane_pos").getCenterPosition();
        Vector2 targetPos = getEntity("right_plane_pos").getCenterPosition();

        // The parent side uses 90, which gives a direction factor of 1 inside its container.
        parentContainer = new FamilySelectShootContainer("parent", positions, parentPlanePos, targetPos, RIGHT_PLANE_ANGLE, shootNames);
    }

    private void initShootNames() {
        // Copies the first three sampled names. Both containers are handed this same array.
        shootNames = Arrays.copyOfRange(asset.boardNames, 0, POS_COUNT);
        winnerShown = false;
    }

    private void addBackgrounds() {
        SpineAnimationEntity background = new SpineAnimationEntity(asset.getSpine("background"));
        // Both background copies share the world centre. Only the second one gets the 180 degree
        // turn.
        background.setCenter(getWidth() / 2, getHeight() / 2);
        background.setAnimation("idle", true);
        background.play();
        addEntity(background);

        // 旋转180度
        background = new SpineAnimationEntity(asset.getSpine("background"));
        background.setCenter(getWidth() / 2, getHeight() / 2);
        background.setRotation(180);
        background.setAnimation("idle", true);
        background.play();
        addEntity(background);
    }

    public boolean hasWinner() {
        // True as soon as either side reaches WIN_SCORE.
        return parentContainer.getScore() >= WIN_SCORE || childContainer.getScore() >= WIN_SCORE;
    }

    public void showWinner() {
        // winnerShown makes the finish run only once even if both sides call this. On a tie the
        // parent wins because its score is checked first.
        if (winnerShown == false) {
            winnerShown = true;
            if (parentContainer.getScore() >= WIN_SCORE) {
                showWinEffects("parent");
            } else {
                showWinEffects("child");
            }

        }

        winnerShown = true;
    }

    @Override
    public void init() {
        super.init();
        // Sets shootNames after the base init and before the backgrounds. It also clears
        // winnerShown on every init.
        initShootNames();
        addBackgrounds();
    }

    /**
     * Returns the opponent's shooter: "parent" gets the child's, and any other string gets the
     * parent's.
     */
    public SpineAnimationEntity onSideFinished(String side) {
        if (side.equals("parent")) {
            return childContainer.getShooter();
        } else {
            return parentContainer.getShooter();
        }
    }
}
