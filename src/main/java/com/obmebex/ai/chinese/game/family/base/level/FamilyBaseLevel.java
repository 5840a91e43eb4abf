package com.obmebex.ai.chinese.game.family.base.level;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.base.entity.ScoreEntity;
import com.obmebex.gdx.entity.Entity;

/**
 * One player's side of a family game ("parent" on the left, "child" on the right): its name, its
 * score and the score shown on its half of the screen.
 */
public abstract class FamilyBaseLevel {

    protected final FamilyGameBaseWorld parent;

    /**
     * The side's name, "parent" or "child". The levels read it under all three names.
     */
    protected final String levelName;
    protected final String scene;
    protected final String role;

    protected int score;
    protected int progress;

    /**
     * The side's score display; the levels read it under all three names.
     */
    protected ScoreEntity scoreEntity;
    protected ScoreEntity scoreDisplay;
    protected ScoreEntity boundsProvider;

    public FamilyBaseLevel(FamilyGameBaseWorld world, String name) {
        this.parent = world;
        this.levelName = name;
        this.scene = name;
        this.role = name;
        createScoreEntity();
        scoreDisplay = scoreEntity;
        boundsProvider = scoreEntity;
    }

    protected void createScoreEntity() {
        initScore();
    }

    /**
     * The score starts at 0, shown beside the side's edge and turned to face its player.
     */
    protected void initScore() {
        score = 0;
        if (FamilyGameBaseWorld.PARENT.equals(levelName)) {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), 90, new Vector2(100, parent.getHeight() / 2));
        } else {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), -90, new Vector2(parent.getWidth() - 100, parent.getHeight() / 2));
        }
        parent.addEntity(scoreEntity);
    }

    /**
     * Starts the side afresh: no score, no progress.
     */
    protected void init() {
        score = 0;
        progress = 0;
        scoreEntity.setScore(score);
    }

    public void addScore() {
        score++;
        scoreEntity.setScore(score);
    }

    /**
     * The score never drops below 0.
     */
    public void removeScore() {
        score--;
        if (score < 0) {
            score = 0;
        }
        scoreEntity.setScore(score);
    }

    public int getScore() {
        return score;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A hint on an option: it swells to 1.2 and back.
     */
    protected void highlight(Entity entity) {
        Tween.to(entity, EntityAccessor.SCALE, 0.3f).target(1.2f).repeatYoyo(1, 0).start(parent.getTweenManager());
    }

    /**
     * The other hint on an option: it rocks 10 degrees either way and settles.
     */
    protected void animateIn(Entity entity) {
        float rotation = entity.getRotation();
        Timeline.createSequence()
                .push(Tween.to(entity, EntityAccessor.ROTATION, 0.1f).target(rotation + 10))
                .push(Tween.to(entity, EntityAccessor.ROTATION, 0.1f).target(rotation - 10))
                .push(Tween.to(entity, EntityAccessor.ROTATION, 0.1f).target(rotation))
                .start(parent.getTweenManager());
    }

    /**
     * A right pick: the option pops to 1.3 and back once.
     */
    protected void playCorrectEffect(Entity entity) {
        Timeline.createSequence()
                .push(Tween.to(entity, EntityAccessor.SCALE, 0.15f).target(1.3f))
                .push(Tween.to(entity, EntityAccessor.SCALE, 0.15f).target(1f))
                .start(parent.getTweenManager());
    }

    /**
     * Called each frame by worlds whose sides move on their own; a side without per-frame work
     * keeps this one.
     */
    public void update(float delta) {
    }
}
