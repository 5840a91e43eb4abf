/*
 * Holds one player's cannon half: the chassis, gun and board sprites, that player's per-word hit
 * tally, and the score it gets from FamilyBaseLevel. onHit and onMiss change the score and the
 * tally for the world's current word, and onHit then asks the world whether that word is done.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon.side;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.base.entity.ScoreEntity;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonWorld;
import com.obmebex.ai.chinese.game.family.shoot.balloon.entity.FamilyShootBalloonGun;
import com.obmebex.gdx.entity.SpriteEntity;

import java.util.Map;

public class CannonSide extends FamilyBaseLevel{

    private FamilyShootBalloonWorld world;

    /**
     * The chassis draws under the gun, and the gun under the board.
     */
    private static final int LAYER_CHASSIS = 0;
    private static final int LAYER_GUN = LAYER_CHASSIS+1;
    private static final int LAYER_BOARD = LAYER_GUN+1;

    private SpriteEntity chassis;
    private FamilyShootBalloonGun gun;
    private SpriteEntity board;
    private Map<String,Integer> hitCounts;

    /**
     * The hitCounts map is kept as given, not copied, and the world comes from the game singleton.
     */
    public CannonSide(String level, SpriteEntity chassis, FamilyShootBalloonGun gun, SpriteEntity board, Map<String,Integer> hitCounts) {
        super(FamilyShootBalloonGame.getInstance().getWorld(), level);
        world = FamilyShootBalloonGame.getInstance().getWorld();
        this.chassis = chassis;
        this.gun = gun;
        this.board = board;
        this.hitCounts = hitCounts;
        initLayers();
    }

    private void initLayers(){
        chassis.setZOrder(LAYER_CHASSIS);
        gun.setZOrder(LAYER_GUN);
        board.setZOrder(LAYER_BOARD);
    }

    @Override
    protected void createScoreEntity() {
        score = 0;

        // On a 1920 by 1080 screen with no content offset, the parent score sits at (100, 930)
        // turned -90, and the other at (1820, 150) turned 90.
        if (scene.equals("parent")) {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), 90 , new Vector2(parent.getContentOffsetX() + 100,
                    parent.getHeight() - 150));
            scoreEntity.setRotation(-90);
        } else {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), -90, new Vector2(parent.getWidth() - 100 - parent.getContentOffsetX(),
                    150));
            scoreEntity.setRotation(90);
        }
        parent.addEntity(scoreEntity);


    }

    public void onHit() {
        score++;
        scoreEntity.setScore(score);

        // The current word's tally rises before checkCurrentWordDone reads it.
        hitCounts.put(world.currentWord, hitCounts.get(world.currentWord) + 1);

        world.checkCurrentWordDone();
    }

    public FamilyShootBalloonGun getGun() {
        return gun;
    }

    public Map<String,Integer> getHitCounts() {
        return hitCounts;
    }

    public void onMiss() {
        // Score and tally never go below zero: a miss at 0 leaves both at 0 and still plays the
        // wrong sound.
        score--;
        if (score < 0) {
            score = 0;
        }
        scoreEntity.setScore(score);

        world.playSound("wrong_s");

        hitCounts.put(world.currentWord, hitCounts.get(world.currentWord) - 1 >= 0 ?
                hitCounts.get(world.currentWord) - 1 : 0);
    }
}
