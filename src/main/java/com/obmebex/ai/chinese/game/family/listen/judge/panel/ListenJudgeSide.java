/*
 * Holds one player's pair of answer buttons, their selection and the player's score. Touching the
 * "correct" button records ANSWER_SAME and touching the "wrong" one records ANSWER_DIFFERENT; then
 * the world judges the answer. prepare() opens the buttons for a new round and reset() closes
 * them, while the score and its display come from the base class.
 */
package com.obmebex.ai.chinese.game.family.listen.judge.panel;

import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.listen.judge.FamilyListenJudgeGame;
import com.obmebex.ai.chinese.game.family.listen.judge.FamilyListenJudgeWorld;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;

public class ListenJudgeSide extends FamilyBaseLevel {
    /**
     * Stays 0 until a button is touched in the current round; prepare() puts it back to 0.
     */
    private int selection;
    private FamilyListenJudgeWorld world = FamilyListenJudgeGame.getInstance().getWorld();
    private LevelListEntity correctEntity;

    public ListenJudgeSide(String name, LevelListEntity correctEntity, LevelListEntity wrongEntity, float baseAngle) {
        super(FamilyListenJudgeGame.getInstance().getWorld(), name);
        this.correctEntity = correctEntity;
        this.wrongEntity = wrongEntity;
        this.baseAngle = baseAngle;
        initEntities();
    }

    private LevelListEntity wrongEntity;
    private float baseAngle;

    private void initEntities() {
        // Each button gets a RotateHandler in addition to its answer handler.
        correctEntity.addTouchListener(new RotateHandler(0.8f, 0.2f));
        correctEntity.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                // Disables this side before the world judges, so a second tap in the same round is
                // ignored. Only this button plays the click sound.
                reset();
                selection = FamilyListenJudgeWorld.ANSWER_SAME;
                world.playSound("click");
                world.onAnswer();
            }

            @Override
            public void onTouchUp(Entity entity, float x, float y) {
            }
        });
        // Level 2 is the idle look that reset() also sets; prepare() switches both buttons to
        // level 1 while answering is open.
        correctEntity.setLevel(2);
        wrongEntity.addTouchListener(new RotateHandler(0.8f, 0.2f));
        wrongEntity.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                reset();
                selection = FamilyListenJudgeWorld.ANSWER_DIFFERENT;
                world.onAnswer();
            }

            @Override
            public void onTouchUp(Entity entity, float x, float y) {
            }
        });
        wrongEntity.setLevel(2);
    }

    public void addScore() {
        // There is no upper bound here; the world ends play when a score reaches its winning
        // value.
        score++;
        scoreDisplay.setLevel(score);
    }


    public void reset() {
        correctEntity.setEnabled(false);
        wrongEntity.setEnabled(false);
        correctEntity.setLevel(2);
        wrongEntity.setLevel(2);
    }

    public void enable() {
        correctEntity.setEnabled(true);
        wrongEntity.setEnabled(true);
    }

    public int getSelection() {
        return selection;
    }

    public LevelListEntity getCorrectEntity() {
        return correctEntity;
    }

    public LevelListEntity getWrongEntity() {
        return wrongEntity;
    }

    public void showWrong() {
        world.playSound("wrong_s");
        correctEntity.setLevel(2);
        wrongEntity.setLevel(2);
    }

    public void prepare() {
        selection = 0;
        enable();
        correctEntity.setLevel(1);
        wrongEntity.setLevel(1);
    }

    public void removeScore() {
        score--;
        // The score never goes below 0, so a wrong answer at 0 leaves the display at 0.
        if (score < 0) {
            score = 0;
        }
        scoreDisplay.setLevel(score);
    }
}
