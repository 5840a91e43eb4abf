/*
 * Runs one player's side of the shooting match. A plane (shooter) shows the shadow of a target
 * word and three boards show word items. Tapping the board whose name equals the shooter's name
 * flies that item onto the plane, fires a bullet toward targetPos, shakes the opposing plane and
 * adds a point. After each hit, fire either asks the world to show the winner or calls nextRound,
 * which slides the boards out and rebuilds them around a new target name. Positions and slide
 * offsets are multiplied by rotation / 90f; with the world's angles of 90 and -90 this factor is 1
 * or -1, which mirrors the two sides.
 */
package com.obmebex.ai.chinese.game.family.select.shoot.container;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import app.animation.tween.TweenFactory;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.base.entity.ScoreEntity;
import com.obmebex.ai.chinese.game.family.select.shoot.FamilySelectShootGame;
import com.obmebex.ai.chinese.game.family.select.shoot.FamilySelectShootWorld;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FamilySelectShootContainer extends FamilyBaseLevel {

    /**
     * Boards per round. createBoards reads the first three shuffled names, so names must hold at
     * least three entries.
     */
    private static final int BOARD_COUNT = 3;

    // 实体层级
    private static final int ENTITY_LAYER_BACK = 1;
    /**
     * Boards use FRONT, while the shooter, missile and explosion use BACK, so boards get the
     * higher z-order.
     */
    private static final int ENTITY_LAYER_FRONT = 2;

    private FamilySelectShootWorld world;

    private Vector2[] boardPositions;
    private Vector2 parentPlanePos;
    private Vector2 targetPos;
    /**
     * The side's facing angle. It is set on the boards, shooter, missile and bullet, and divided
     * by 90 to give the direction of every horizontal offset.
     */
    private float rotation;

    private Board[] boards;

    private SpineAnimationEntity shooter;
    private String[] names;
    /**
     * Built over a copy of names. Each round, next() gives the word the shooter shows.
     */
    private CyclicList<String> nameRandomizer;
    /**
     * The current target word. The shooter's name is kept equal to it, and board taps are checked
     * against the shooter's name.
     */
    private String shadowName;

    /**
     * The call order matters: createShooter builds its atlas path from shadowName, so pickName
     * must run first, and createBoards uses shadowName to make sure one board matches.
     */
    public FamilySelectShootContainer(String scene, Vector2[] boardPositions, Vector2 parentPlanePos, Vector2 targetPos, float rotation, String[] names) {
        super(FamilySelectShootGame.getInstance().getWorld(), scene);

        this.world = FamilySelectShootGame.getInstance().getWorld();


        this.boardPositions = boardPositions;
        this.parentPlanePos = parentPlanePos;
        this.targetPos = targetPos;
        this.rotation = rotation;
        this.names = names;
        this.nameRandomizer = RandomUtil.cycleOf(Arrays.copyOf(names, names.length));

        pickName();
        createShooter();
        createBoards();
    }

    private void pickName() {
        shadowName = nameRandomizer.next();
    }

    private void createBoards() {
        // After shuffling, if the target word landed beyond the first three, it is swapped into a
        // random index from 0 to 2 (MathUtils.random is inclusive). With five names, target at
        // index 4 and a draw of 1, indices 4 and 1 swap, so a matching board is always shown.
        List<String> names = new ArrayList<>(ListUtils.shuffle(Arrays.asList(this.names)));
        int shadowIndex = names.indexOf(shadowName);
        if (shadowIndex >= BOARD_COUNT) {
            Collections.swap(names, shadowIndex, MathUtils.random(BOARD_COUNT - 1));
        }
        boards = new Board[BOARD_COUNT];

        for (int i = 0; i < boards.length; i++) {
            final String name = names.get(i);
            final TextureRegion region = world.getAsset().getTextureRegion("board");
            // The item comes from the word's own atlas, under basePath + "/" + name + ".txt".
            // createShooter takes the "shadow" region from the same atlas.
            final TextureRegion itemRegion = world.getAsset().getNamedRegion(world.getAsset().getBasePath() + "/" + name + ".txt", "item");

            final Board board = new Board(region, itemRegion);
            // With rotation 90 the board sits at position.x minus the content offset; with -90 it
            // sits at position.x plus the offset.
            board.setX(boardPositions[i].x - rotation / 90f * world.getContentOffsetX());
            board.setY(boardPositions[i].y);
            board.setRotation(rotation);
            board.setZOrder(ENTITY_LAYER_FRONT);
            board.setName(name);
            board.addTouchListener(new RotateHandler(1.1f, 0.75f));
            board.addTouchListener(new BaseTouchHandler() {
                @Override
                public void onTouchDown(Entity entity, float x, float y) {
                    world.playSound("click");
                    // Puts the board back at its base rotation on every tap, before the outcome is
                    // judged.
                    board.setRotation(rotation);

                    if (shooter.getName().equals(board.getName())) {
                        // Fly the item from the board onto the plane
                        world.playSound("correct");
                        world.playZhVoice(board.getName());
                        // On a match, every board is made untouchable so no second tap can start
                        // during the shot. Only this board stops drawing its item, because the
                        // missile now carries it.
                        hideBoards();
                        board.isDrawing = false;

                        SpriteEntity missile = new SpriteEntity(itemRegion);
                        missile.setCenter(board.getCenterPosition());
                        missile.setRotation(rotation);
                        missile.setZOrder(ENTITY_LAYER_BACK);
                        world.addEntity(missile);
                        Vector2 pos = new Vector2();
                        // The target is the "att" bone's world position plus the shooter's
                        // position, minus half the item's width and height.
                        pos.x = shooter.findSlot("att").getBone().getWorldX() + shooter.getX() - itemRegion.getRegionWidth() / 2;
                        pos.y = shooter.findSlot("att").getBone().getWorldY() + shooter.getY() - itemRegion.getRegionHeight() / 2;

                        Tween.to(missile, EntityAccessor.Y, 0.2f).target(pos.y).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(world.getTweenManager());
                        // X and Y are tweened separately, each for 0.2 s: Y moves linearly and X
                        // eases elastically, so the path bends. Only the X tween has a callback,
                        // which hands the item to the plane.
                        Tween.to(missile, EntityAccessor.X, 0.2f).target(pos.x).ease(aurelienribon.tweenengine.equations.Elastic.OUT).setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                world.removeEntity(missile);
                                // The att slot is cleared and then filled with the item region,
                                // replacing the shadow. The "fire" animation then plays, and its
                                // listener returns the plane to a looping idle when it ends.
                                shooter.findSlot("att").setAttachment(null);
                                shooter.setAttachment("att", "att", itemRegion);
                                shooter.playAnimation("fire");
                                shooter.setAnimationListener(new AnimationListener() {
                                    @Override
                                    public void onComplete(AnimationEntity entity) {
                                        shooter.stop();
                                        shooter.setAnimation("idle", true);
                                        shooter.play();
                                    }
                                });
                                shooter.play();

                                // The bullet leaves 1/6 s (about 0.17 s) after the fire animation
                                // starts.
                                world.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fire();
                                    }
                                }, 1 / 6f);
                            }
                        }).start(world.getTweenManager());
                    } else {
                        world.playSound("wrong_s");
                        TweenFactory.wobble(board).start(world.getTweenManager());
                    }
                }

                @Override
                public void onTouchUp(Entity entity, float x, float y) {

                }
            });
            world.addEntity(board);
            boards[i] = board;
            // Each board stays hidden until its delayed slide-in. The delay i * 0.1 gives starts
            // at 0, 0.1 and 0.2 s.
            board.setVisibility(Entity.INVISIBLE);

            world.runDelayed(new Runnable() {
                @Override
                public void run() {
                    board.setVisibility(Entity.VISIBLE);
                    // Tween.from starts the board 300 units outward (x - 300 for rotation 90, x +
                    // 300 for -90) and eases it elastically back to its place.
                    Tween.from(board, EntityAccessor.X, 0.2f).target(board.getX() - rotation / 90f * 300f).ease(aurelienribon.tweenengine.equations.Elastic.OUT).start(world.getTweenManager());
                    world.playSound("object_slide_in");
                }
            }, i * 0.1f);
        }
    }

    private void createShooter() {
        TextureRegion shadow = world.getAsset().getNamedRegion(world.getAsset().getBasePath() + "/" + shadowName + ".txt", "shadow");
        SpineAnimation spineData = new SpineAnimation(world.getAsset().getSpine("plane"), true);
        shooter = new SpineAnimationEntity(spineData);

        // Uses the same mirrored content offset as the boards.
        shooter.setX(parentPlanePos.x - rotation / 90f * world.getContentOffsetX());
        shooter.setY(parentPlanePos.y);
        shooter.setRotation(rotation);
        shooter.setZOrder(ENTITY_LAYER_BACK);
        shooter.setName(shadowName);
        shooter.setAttachment("att", "att", shadow, true);
        world.addEntity(shooter);

        // Sways the plane ±10 units around the X it has when the tweens are built. Each step lasts
        // 1 s, one cycle takes 4 s, and repeat(-1, 0) loops forever with no pause.
        Timeline.createSequence()
                .push(Tween.to(shooter, EntityAccessor.X, 1).target(shooter.getX() + rotation / 90f * 10f).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                .push(Tween.to(shooter, EntityAccessor.X, 1).target(shooter.getX()).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                .push(Tween.to(shooter, EntityAccessor.X, 1).target(shooter.getX() - rotation / 90f * 10f).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                .push(Tween.to(shooter, EntityAccessor.X, 1).target(shooter.getX()).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                .repeat(-1, 0).start(world.getTweenManager());

        shooter.setAnimation("idle", true);
        shooter.play();
    }

    /**
     * Only turns off touch; the boards stay visible until nextRound slides them away.
     */
    private void hideBoards() {
        for (Board board : boards) {
            board.setTouchable(false);
        }
    }

    /**
     * Each board slides 300 units back the way it came in over 0.2 s and is removed from the world
     * when its tween ends.
     */
    private void nextRound() {
        for (final Board board : boards) {
            Tween.to(board, EntityAccessor.X, 0.2f).target(board.getX() - rotation / 90f * 300f).setCallback(
                    new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            world.removeEntity(board);
                        }
                    }).start(world.getTweenManager());
        }

        // The 0.3 s delay is longer than the 0.2 s slide-out, so the old boards are gone before
        // createBoards adds the new set and replaces the boards array.
        world.runDelayed(new Runnable() {
            @Override
            public void run() {
                shadowName = nameRandomizer.next();
                createBoards();
                TextureRegion shadow = world.getAsset().getNamedRegion(world.getAsset().getBasePath() + "/" + shadowName + ".txt", "shadow");
                // The plane takes the new word's shadow and name, so the next taps are checked
                // against that word.
                shooter.setAttachment("att", "att", shadow);
                shooter.setName(shadowName);
            }
        }, 0.3f);
    }

    private void playExplosion() {
        // world.onSideFinished(scene) returns the other side's shooter, so the explosion and shake
        // play on the opponent's plane. Its position is copied for the explosion.
        SpineAnimationEntity parent = world.onSideFinished(scene);
        world.playSound("explosion");
        SpineAnimationEntity exp = new SpineAnimationEntity(world.getAsset().getSpine("boom"));
        exp.setPosition(parent.getPosition().cpy());
        exp.setZOrder(ENTITY_LAYER_BACK);
        world.addEntity(exp);
        final SpineAnimationEntity explosion = exp;
        exp.playAnimation("boom");
        // The explosion entity removes itself when its "boom" animation completes.
        exp.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                world.removeEntity(explosion);
            }
        });
        exp.play();

        // The opponent flickers between alpha 0.5 and 1 in four 0.1 s steps, ending fully opaque.
        Timeline.createSequence()
                .push(Tween.to(parent, EntityAccessor.ALPHA, 0.1f).target(0.5f))
                .push(Tween.to(parent, EntityAccessor.ALPHA, 0.1f).target(1f))
                .push(Tween.to(parent, EntityAccessor.ALPHA, 0.1f).target(0.5f))
                .push(Tween.to(parent, EntityAccessor.ALPHA, 0.1f).target(1f))
                .start(world.getTweenManager());
        // Plays "shake" and returns to a looping idle when it completes.
        parent.playAnimation("shake");
        final SpineAnimationEntity thisParent = parent;
        parent.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                thisParent.stop();
                thisParent.setAnimation("idle", true);
                thisParent.play();
            }
        });
        parent.play();
    }

    private void fire() {
        final SpriteEntity bullet = new SpriteEntity(world.getAsset().getTextureRegion("bullet"));
        // The bullet starts at the shooter's position and moves only along X to targetPos.x over
        // 0.8 s. Quint.IN makes it accelerate.
        bullet.setCenter(shooter.getPosition());
        bullet.setRotation(rotation);
        bullet.setName("bullet");
        world.addEntity(bullet);
        world.playSound("fire");

        Tween.to(bullet, EntityAccessor.X, 0.8f)
                .target(targetPos.x)
                .ease(aurelienribon.tweenengine.equations.Quint.IN)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // On arrival the item is cleared from the plane, the bullet is removed,
                        // the opponent explodes, and this side's score rises by one and is shown.
                        shooter.findSlot("att").setAttachment(null);
                        world.removeEntity(bullet);
                        playExplosion();
                        score++;
                        scoreEntity.setScore(score);
                        // Either side may be reported as winner. On the winner path nextRound is
                        // skipped, so no new boards appear.
                        if (world.hasWinner()) {
                            world.showWinner();
                        } else {
                            nextRound();
                        }
                    }
                }).start(world.getTweenManager());
    }

    public String getShadowName() {
        return shadowName;
    }

    public Board[] getBoards() {
        return boards;
    }

    public SpineAnimationEntity getShooter() {
        return shooter;
    }

    /**
     * Resets score to 0 and places this side's score display. "parent" is placed at (250, height -
     * 150) and turned -90. Any other scene is placed at (width - 250, 150) and turned 90.
     */
    @Override
    protected void initScore() {
        score = 0;

        if (scene.equals("parent")) {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), 90, new Vector2(250, parent.getHeight() - 150));
            scoreEntity.setRotation(-90f);
        } else {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), -90, new Vector2(parent.getWidth() - 250, 150));
            scoreEntity.setRotation(90f);
        }
        parent.addEntity(scoreEntity);
    }


    /**
     * A board sprite that draws its word's item on top of itself.
     */
    private class Board extends SpriteEntity {

        private boolean isDrawing = true;
        private Sprite itemSprite;

        Board(TextureRegion textureRegion, TextureRegion itemRegion) {
            super(textureRegion);
            itemSprite = new Sprite(itemRegion);
        }

        /**
         * Copies the board's rotation, centre and scale to the item sprite every frame, so the
         * item follows the board's tweens.
         */
        @Override
        public void update(float delta) {
            super.update(delta);
            itemSprite.setRotation(getRotation());
            itemSprite.setCenterX(getCenterX());
            itemSprite.setCenterY(getCenterY());
            itemSprite.setScale(getScale());
        }

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
            super.draw(batch);
            // When isDrawing is false only the item is hidden; the board itself is still drawn.
            if (isDrawing) {
                itemSprite.draw(batch);
            }
        }
    }

}
