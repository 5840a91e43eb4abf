package com.obmebex.ai.chinese.game.family.base.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.gdx.text.TextEntity;

/**
 * A side's score, drawn as a number centred on the given position and turned by the given angle.
 */
public class ScoreEntity extends TextEntity {

    private static final int FONT_SIZE = 72;

    public ScoreEntity(FamilyGameBaseGame game, int angle, Vector2 position) {
        super("0", FONT_SIZE, Color.WHITE, game.getAsset().getFontDataForConfig(game.getAsset().getDefaultFontConfig()));
        setCenter(position);
        setRotation(angle);
    }

    public void setScore(int score) {
        setText(String.valueOf(score));
    }

    // The sides set the shown value under these names as well.
    public void setLevel(int level) {
        setScore(level);
    }

    public void setProgress(int progress) {
        setScore(progress);
    }
}
