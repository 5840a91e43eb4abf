/*
 * Runs a timed shooter round in which the player fires character cards from a slingshot into a
 * staggered grid of cards that scrolls slowly downward. The world owns shared state: the grid
 * array, the bullet queue, the aim position, the score and the finished flag. Update, the touch
 * handler and the stage classes all read and change this state. The stages run in the order given
 * by setupStages: opening, countdown, the load/reload/shoot loop, finish voice, ribbon, and rank.
 * Update scrolls the grid, prepends new rows and ends play once the lowest row passes a limit.
 * After each shot lands, the ShootStep helpers find runs of three or more matching cards, drop the
 * cards that are cut loose, and score them.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.HashSet;
import java.util.Set;

public class Book51FinishWorld extends BaseFinishWorld<Book51FinishGame, Book51FinishAsset> {

    /**
     * Collision radius of the circle shape that each card and bullet reports to collidesWith.
     */
    private static final float CIRCLE_RADIUS = 55;
    /**
     * Multiplied by the frame delta in update, so the grid moves 5 units per second.
     */
    private static final float SCROLL_SPEED = 5f;
    /**
     * Gives COLUMN_MAX * 2 + 1 = 15 column slots, so that alternate rows can fill the odd or even
     * slots.
     */
    private static final int COLUMN_MAX = 7;
    /**
     * Half of this value (76) is the vertical gap between adjacent rows, and also the horizontal
     * gap between columns in init.
     */
    private static final float ROW_HEIGHT = 76 * 2;
    private static final float ROW_LIMIT = 40;
    private static final int MAX_STEP = 8;
    private static final int START_ROW = 1;
    /**
     * Pool of six card values; init samples three, and addScore adds more as the score grows.
     */
    private static final String[] CARD_CHARS = {"中", "桌", "教", "片", "电", "角"};
    /**
     * Special card values that addCardRow may place once more than three card names are in play.
     */
    private static final String[] STINGER_NAMES = {
            "stinger1",
            "stinger2",
            "stinger3"
    };

    /**
     * Score display; addScore writes the hundreds, tens and ones digits into its attachments.
     */
    private SpineAnimationEntity counter;

    /**
     * Warning animation; its FLAG data records whether the shine loop is currently playing.
     */
    private SpineAnimationEntity sign;

    /**
     * Rows are ordered top first: addCardRow prepends at index 0, and addRows and
     * removeEmptyLastRows change the end. Empty cells hold transparent sprites without VALUE data,
     * so every cell is non-null.
     */
    private SpriteEntity[][] grid;
    /**
     * Center X of each of the 15 column slots, filled once in init.
     */
    private float[] columnX;
    /**
     * Counts every row that addCardRow has added and is never decremented; its parity picks which
     * columns of the next row get cards.
     */
    private int rowCount;
    /**
     * Card values that new grid cards and bullets are drawn from; addScore may grow it up to the
     * full CARD_CHARS size.
     */
    private String[] cardNames;
    /**
     * Repeating encouragement-voice task started by OpeningStep and cancelled when the round ends.
     */
    private RepeatAction timerTask;

    private SpineAnimationEntity baseSlingEntity;
    /**
     * Spine bone that update moves horizontally while aiming.
     */
    private com.esotericsoftware.spine.Bone aimLineEntity;
    /**
     * Local position of the sling's dir bone, captured in init; it is the pivot for the aim
     * calculation.
     */
    private Vector2 aimInitPos;
    /**
     * Set by onDown only when the touch lies below the dir bone, and cleared on release; update
     * moves the aim bone only while it is true.
     */
    private boolean aiming;
    /**
     * Last touch point, clamped by update into the min/max box before it is used for aiming.
     */
    private Vector2 touchPos;

    /**
     * Bounds for touchPos: X stays within 120 of the sling, and Y runs from the bullet bone's Y to
     * maxY.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    /**
     * Queue of waiting bullets; index 0 is the next one loaded, and LoadStep refills the queue so
     * it keeps three.
     */
    private EntityList<SpriteEntity> bulletEntityList;

    /**
     * Each scoring call adds three points per card.
     */
    private int score;
    /**
     * Set once by update when the rows reach the bottom limit; after that, update skips all
     * per-frame logic.
     */
    private boolean finished;
    /**
     * Turned on when the countdown finishes; until then the grid stays still.
     */
    private boolean scrolling;

    /**
     * Makes the first warning play its encouragement voice only once per round.
     */
    private boolean encouraged;

    /**
     * 循环执行装弹、上弹、发射, 直到游戏结束
     */
    class ChainStep extends JadeStage {

        private SequenceBuilder chain;

        private ChainStep() {}

        /**
         * Builds one load, reload, shoot sequence and, when it ends, starts a new one, unless
         * isFinished reports true. Each shot therefore waits for the previous one to finish.
         */
        private void runChain() {
            chain = new SequenceBuilder()
                    .add(new LoadStep())
                    .add(new ReloadStep())
                    .add(new ShootStep())
                    .addCallback(() -> {
                        if (isFinished()) {
                            return;
                        }
                        runChain();
                    }).start(Book51FinishWorld.this.getActionManager());
        }

        /**
         * Starts the shot loop and registers the end-of-round handler. The handler cancels the
         * loop, touch input, the looping aim sound and the voice timer, so nothing from play keeps
         * running into the finish stages.
         */
        @Override
        public void enter() {
            runChain();
            runWhen(new FinishCondition(this), () -> {
                if (chain != null && chain.isRunning()) {
                    chain.cancel();
                    chain.stop(Book51FinishWorld.this.getActionManager());
                }
                GameContext.inputController.cancelTouch();
                Book51FinishWorld.this.disableInput();
                Book51FinishWorld.this.stopByName("turn_to");
                if (timerTask != null && timerTask.isRunning()) {
                    timerTask.cancel();
                }
                Book51FinishWorld.this.nextStage();
            });
        }

        /**
         * Reports the world's finished flag, which update sets when the lowest row crosses the
         * game-over line.
         */
        public boolean isWorldFinished() {
            return Book51FinishWorld.this.finished;
        }
    }

    /**
     * 装入下一颗子弹
     */
    private class LoadStep extends JadeStage {

        /**
         * Moves the front bullet onto the sling and advances the queue. It finishes after the 0.5
         * s flight, while the reload animation started here keeps playing for ReloadStep.
         */
        @Override
        public void enter() {
            baseSlingEntity.playAnimation("reload");
            // Recenters the aim bone on the sling before each shot, so the previous shot's aim
            // does not carry over.
            aimLineEntity.setX(baseSlingEntity.getX());
            baseSlingEntity.syncToDrawable();
            // The removed bullet is stored on the sling under ATTACHMENT; ReloadStep and ShootStep
            // read it from there.
            SpriteEntity next = bulletEntityList.remove(0);
            baseSlingEntity.putData(ViewState.ATTACHMENT, next);
            playSound("move");
            // The target is the bullet bone's world position when the tween is created; ReloadStep
            // then locks the bullet onto the bone.
            Tween.to(next, EntityAccessor.ANCHOR_CENTER, 0.5f)
                    .target(baseSlingEntity.getBone("bullet").getWorldX(), baseSlingEntity.getBone("bullet").getWorldY())
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                    .setCallback((tweenEvent, tweenSource) -> {
                        finish();
                    }).start(getTweenManager());
            // Shifts each remaining bullet 152 units left, into the slot in front of it.
            bulletEntityList.forEach((SpriteEntity c) -> {
                float newX = c.getCenterX() - 76 * 2;
                Tween.to(c, EntityAccessor.X_CENTER, 0.5f).target(newX)
                        .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                        .start(getTweenManager());
            });
            // After the removal the queue holds two bullets, so the new one is placed at
            // bullet_pos_3; it starts at scale 0 and grows in.
            addBullet();
            Tween.to(bulletEntityList.last(), EntityAccessor.SCALE, 0.5f).target(0.9f)
                    .ease(aurelienribon.tweenengine.equations.Bounce.OUT)
                    .start(getTweenManager());
        }
    }

    /**
     * 把子弹挂到弹弓上
     */
    private class ReloadStep extends  JadeStage {

        /**
         * Keeps the loaded bullet glued to the moving bullet bone, and finishes when the reload
         * animation completes.
         */
        @Override
        public void enter() {
            SpriteEntity currentBulletEntity = (SpriteEntity) baseSlingEntity.getData(ViewState.ATTACHMENT);
            // Copies the bone's world position and rotation onto the bullet, so it moves with the
            // sling animation.
            currentBulletEntity.followBone(baseSlingEntity.getBone("bullet"), (from, to) -> {
                to.setCenterX(from.getWorldX());
                to.setCenterY(from.getWorldY());
                to.setRotation(from.getWorldRotationX());
            });
            baseSlingEntity.getSpineByName("reload").onComplete(() -> {
                finish();
            });
        }
    }

    /**
     * 发射子弹
     */
    private class ShootStep extends JadeStage {

        /**
         * Enables the sling for exactly one shot. Releasing the touch launches the bullet along
         * the dir bone's angle, and a per-frame applier moves it until it either snaps into the
         * grid or leaves the screen.
         */
        @Override
        public void enter() {
            SpriteEntity bullet = (SpriteEntity) baseSlingEntity.getData(ViewState.ATTACHMENT);
            baseSlingEntity.setEnabled(true);
            // Clears the handler left by the previous shot, so only this shot's bullet responds.
            baseSlingEntity.clearTouchListeners();
            baseSlingEntity.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    if (y > baseSlingEntity.getBone("dir").getY()) {
                        aiming = true;
                    }
                    touchPos.set(x, y);
                    playSound("touch_down_1");
                    // The aim sound loops until onUp or the end-of-round handler stops it by name.
                    playSound("turn_to").loop();
                }

                @Override
                public void onDrag(SpineAnimationEntity entity, float x, float y) {
                    touchPos.set(x, y);
                }

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    touchPos.set(x, y);
                    stopByName("turn_to");
                    playSound("shoot_1");
                    // Disables the sling right away, so further touches cannot fire this bullet
                    // twice.
                    entity.setEnabled(false);
                    aiming = false;
                    // Frees the bullet from the bone that ReloadStep attached it to, so the
                    // applier can move it.
                    bullet.unbind();
                    // 发射子弹
                    baseSlingEntity.getSpineByName("fire");
                    // This angle is fixed at release. Each frame, the bullet steps along cos/sin
                    // of it, and findTarget uses it to pick which side of the launch point to
                    // search.
                    float rotation = baseSlingEntity.getBone("dir").getWorldRotationX();
                    // The launch position and angle are stored on the bullet, because findTarget
                    // only receives the bullet.
                    bullet.putData(ViewState.ORG_POSITION, bullet.getCenterPosition().cpy());
                    bullet.putData(ViewState.ORG_ROTATION, rotation);
                    // Runs every frame: 20 substeps of 2 units each, so the bullet travels 40
                    // units per frame, and a hit is tested after every substep so it cannot pass
                    // through a card.
                    ValueApplier<GameWorld> associate =
                            (GameWorld value, float percent) -> {
                                // 每帧分 20 小步移动, 每步检测是否碰到汉字
                                for (int i = 0; i < 20; i++) {
                                    bullet.setCenterX(bullet.getCenterX() + MathUtils.cosDeg(rotation) * 2);
                                    bullet.setCenterY(bullet.getCenterY() + MathUtils.sinDeg(rotation) * 2);
                                    SpriteEntity nearestEntity = findTarget(bullet);
                                    if (nearestEntity != null) {
                                        int rowIndex = rowOf(nearestEntity);
                                        int columnIndex = columnOf(nearestEntity);
                                        if (rowIndex > -1 && columnIndex > -1) {
                                            // Chooses the cell diagonally below the hit card, on
                                            // whichever side the bullet is on. For example, a hit
                                            // at row 2, column 5 with the bullet at or left of the
                                            // card's center gives row 3, column 4.
                                            if (bullet.getCenterX() <= nearestEntity.getCenterX()) {
                                                rowIndex += 1;
                                                columnIndex -= 1;
                                            } else {
                                                rowIndex += 1;
                                                columnIndex += 1;
                                            }
                                            // When the chosen column is outside 0–14, no snap
                                            // happens and the bullet keeps flying.
                                            if (columnIndex >= 0 && columnIndex <= columnX.length - 1) {
                                                // Grows the grid downward with empty rows when the
                                                // target row lies below the last row; for example,
                                                // row 3 in a 3-row grid adds 1 row.
                                                if (rowIndex > grid.length - 1) {
                                                    addRows(rowIndex
                                                            - grid.length + 1);
                                                }
                                                playSound("arrive");
                                                // The destination is the placeholder sprite in that
                                                // cell; its center is the point the bullet eases
                                                // toward.
                                                final SpriteEntity finalNearestEntity = grid[rowIndex][columnIndex];
                                                final Vector2 body = bullet.getCenterPosition();
                                                final float rt = bullet.getRotation();
                                                FloatObject floatObject = new FloatObject(0);
                                                floatObject.setListener(value1 -> {
                                                    bullet.setCenterPosition(body.cpy()
                                                            .add(finalNearestEntity.getCenterPosition()
                                                                    .sub(body)
                                                                    .scl(value1)));
                                                    // Interpolates from the current position to the cell
                                                    // center, and the rotation from rt down to 0 as the
                                                    // progress goes from 0 to 1.
                                                    bullet.setRotation(rt + -rt*value1);
                                                });
                                                Tween.to(floatObject, ProgressAccessor.PROGRESS, 0.2f)
                                                        .target(1)
                                                        .setCallback((tweenEvent, tweenSource) -> {
                                                            // The cell's indices are looked up again here,
                                                            // because scrolling can prepend rows during the 0.2
                                                            // s tween and shift every row index.
                                                            grid[rowOf(finalNearestEntity)][columnOf(finalNearestEntity)] = bullet;
                                                            eliminateMatches(bullet, () -> {
                                                                finish();
                                                            });
                                                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                                                        .start(getTweenManager());
                                                // Removes this applier so the bullet stops stepping.
                                                // The break ends the substeps, but the edge check
                                                // below still runs once.
                                                removeValueApplier((ValueApplier) bullet.getData(ViewState.ASSOCIATE));
                                                break;
                                            }
                                        }
                                    }
                                }
                                // 超出屏幕边界
                                if (bullet.getAlignedX(5) < 0
                                        || bullet.getAlignedX(3) > getViewWidthPx()
                                        || bullet.getAlignedY(80) < 0) {
                                    // A bullet that leaves the screen is discarded, and the shot
                                    // ends without scoring or any grid change.
                                    removeEntity(bullet);
                                    removeValueApplier((ValueApplier) bullet.getData(ViewState.ASSOCIATE));
                                    finish();
                                }
                            };
                    // The applier is stored on the bullet under ASSOCIATE so that either branch
                    // above can remove it.
                    addValueApplier(associate);
                    bullet.putData(ViewState.ASSOCIATE, associate);
                }
            });
        }

        /**
         * 找到子弹飞行方向上第一个碰到的汉字
         * @param bullet 子弹
         * @return 碰到的汉字, 没有则为 null
         */
        private SpriteEntity findTarget(SpriteEntity bullet) {
            // Limits the candidates to the launch side: at angles of -90 or less it takes cards at
            // or left of the launch X, otherwise cards right of it. Only cells with VALUE count.
            // It returns the first candidate, in bottom-to-top order, that lies above the bullet
            // and overlaps its circle.
            EntityList<SpriteEntity> directionEntity = new EntityList<>();
            float angle = (Float) bullet.getData(ViewState.ORG_ROTATION);
            float x = ((Vector2) bullet.getData(ViewState.ORG_POSITION)).x;
            for (SpriteEntity[] arr : grid) {
                for (SpriteEntity match : arr) {
                    if (angle <= -90) {
                        if (match.getCenterX() <= x && match.hasData(ViewState.VALUE)) {
                            directionEntity.add(match);
                        }
                    } else {
                        if (match.getCenterX() > x && match.hasData(ViewState.VALUE)) {
                            directionEntity.add(match);
                        }
                    }
                }
            }
            // Sorting bottom to top makes the lowest overlapping card win when several touch the
            // bullet.
            directionEntity.sortWith(DirectionComparator.BOTTOM_TO_TOP);
            for (SpriteEntity match : directionEntity) {
                // A smaller Y than the bullet means the card is further up the screen, because
                // cards scroll down by increasing Y.
                if (match.getCenterY() < bullet.getCenterY() && match.collidesWith(bullet)) {
                    return match;
                }
            }

            return null;
        }

        /**
         * 消除规则
         * 三个及以上相同汉字相连则消除
         *
         * @param initEntity 刚落下的子弹
         * @param callback 处理完成后的回调
         */
        private void eliminateMatches(SpriteEntity initEntity, Runnable callback) {
            // Only diagonal cells are neighbours here. If the match group has fewer than three
            // cards, the callback runs at once. Otherwise the group blinks out over 0.7 s, cards
            // no longer reached from the top row fall away, and the callback runs 0.7 s later.
            Set<SpriteEntity> group = new HashSet<>();
            group.add(initEntity);
            collectSameValue(initEntity, group);
            if (group.size() < 3) {
                callback.run();
            } else {
                // Every member of the group shares one value, so whichever member the set yields
                // first gives the right voice.
                playVoice((String) group.toArray(new SpriteEntity[0])[0].getData(ViewState.VALUE)); // 播放对应字的单词发音
                playSound("flashing_3");
                // Four 0.133 s blinks plus the final 0.167 s fade total 0.7 s, the same as the
                // fall delay and the callback delay below.
                float dt = 0.13333334f;

                for (SpriteEntity match : group) {
                    Timeline.createSequence()
                            .push(Tween.to(match, EntityAccessor.ALPHA, dt).target(0.33333334f).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                            .push(Tween.to(match, EntityAccessor.ALPHA, dt).target(1).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                            .push(Tween.to(match, EntityAccessor.ALPHA, dt).target(0.33333334f).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                            .push(Tween.to(match, EntityAccessor.ALPHA, dt).target(1).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                            .push(Tween.to(match, EntityAccessor.ALPHA, 0.16666667f).target(0).ease(aurelienribon.tweenengine.equations.Linear.INOUT))
                            .setCallback((tweenEvent, tweenSource) -> {
                                removeEntity(match);
                            }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
                    // The grid slot gets a fresh transparent placeholder right away, so the
                    // connectivity pass below already sees the cell as empty.
                    SpriteEntity newEntity = new SpriteEntity(asset.getTransparentRegion());
                    newEntity.setCenter(match.getCenterPosition());
                    grid[rowOf(match)][columnOf(match)] = newEntity;
                }

                // Three points per matched card; for example, four cards add 12.
                addScore(group.size());
                // 收集连通块
                Set<SpriteEntity> connectedGroup = new HashSet<>();
                // Every top-row cell, placeholders included, seeds the search. The search adds the
                // cards reached from each seed, so cards diagonal to an empty top cell are reached
                // as well.
                for (SpriteEntity match : grid[0]) {
                    collectConnected(match, connectedGroup);
                }
                // 不与顶行相连的汉字会掉落
                for (SpriteEntity[] arr : grid) {
                    for (SpriteEntity match : arr) {
                        if (match.hasData(ViewState.VALUE)) {
                            if (!connectedGroup.contains(match)) {
                                // Falling cards start after the 0.7 s blink, move to a Y equal to
                                // the view width plus 152, and are then removed.
                                Tween.to(match, EntityAccessor.Y_CENTER, 0.5f)
                                        .target(getViewWidthPx() + 76 * 2)
                                        .delay(0.7f).setCallback((tweenEvent, tweenSource) -> {
                                    removeEntity(match);
                                }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
                                SpriteEntity newEntity = new SpriteEntity(asset.getTransparentRegion());
                                newEntity.setCenter(match.getCenterPosition());
                                grid[rowOf(match)][columnOf(match)] = newEntity;
                                // Each fallen card adds one point through addScore, which is 3 to
                                // the score.
                                addScore(1);
                            }
                        }
                    }
                }
                // Trims rows that emptied out at the bottom, so the game-over check measures the
                // lowest row that still has cards.
                removeEmptyLastRows();
                // Waits until the blink and fall tweens are done before letting the shot loop
                // continue.
                runLater(callback, 0.7f);
            }
        }
    }

    public Book51FinishWorld(Book51FinishAsset asset) {
        super(asset);
    }

    /**
     * Creates a bullet with a random value from the current card names, at the queue slot after
     * the last bullet. It starts invisible at scale 0 and has a circle collision shape that
     * follows its center.
     */
    private void addBullet() {
        String randomCardName = RandomUtil.pick(cardNames);
        SpriteEntity bulletEntity = new SpriteEntity(asset.getTextureRegion("card_" + randomCardName));
        bulletEntity.setCenter(getEntity("bullet_pos_" + (bulletEntityList.size() + 1)).getPosition());
        // Scale 0 hides the bullet until OpeningStep or LoadStep tweens it to 0.9.
        bulletEntity.setScale(0f);
        bulletEntity.setZOrder(1);
        bulletEntity.putData(ViewState.VALUE, randomCardName);
        // The circle is re-centered each time the shape is requested, so collisions follow the
        // sprite as it moves.
        Circle circle = new Circle(bulletEntity.getCenterX(), bulletEntity.getCenterY(), CIRCLE_RADIUS);
        bulletEntity.setShapeSupplier(() -> {
            circle.setX(bulletEntity.getCenterX());
            circle.setY(bulletEntity.getCenterY());
            return circle;
        });
        addEntity(bulletEntity);
        bulletEntityList.add(bulletEntity);
    }

    /**
     * 添加一行汉字
     */
    private void addCardRow() {
        // Prepends one row above the grid. Cards fill the columns whose parity matches rowCount,
        // which gives 8 cards on even counts and 7 on odd counts; the other columns get
        // transparent placeholders.
        int count = columnX.length;
        SpriteEntity[] v = new SpriteEntity[count];
        for (int i = 0; i < count; i++) {
            SpriteEntity entity;
            if (rowCount % 2 == i % 2) {
                String randomCardName;
                // With three or fewer names, stingers never appear; with more, each card has a 10%
                // chance of being one.
                if (cardNames.length <= 3) {
                    randomCardName = RandomUtil.pick(cardNames);
                } else {
                    randomCardName = RandomUtil.range(0, 1f) < 0.1f
                            ? RandomUtil.pick(STINGER_NAMES)
                            : RandomUtil.pick(cardNames);
                }
                SpriteEntity card = new SpriteEntity(asset.getTextureRegion("card_" + randomCardName));
                card.putData(ViewState.VALUE, randomCardName);
                card.setScale(0.9f);
                Circle circle = new Circle(card.getCenterX(), card.getCenterY(), CIRCLE_RADIUS);
                card.setShapeSupplier(() -> {
                    circle.setX(card.getCenterX());
                    circle.setY(card.getCenterY());
                    return circle;
                });
                addEntity(card);
                entity = card;
            } else {
                entity = new SpriteEntity(asset.getTransparentRegion());
            }
            // 73 is the Y for the very first row; later rows are moved up below.
            entity.setCenter(columnX[i], 73f);
            v[i] = entity;
        }
        SpriteEntity[][] result = new SpriteEntity[grid.length + 1][columnX.length];
        // Existing rows shift down one index, and the new row takes index 0.
        System.arraycopy(grid, 0, result, 1, grid.length);
        result[0] = v;
        if (rowCount > 0) {
            // Places the row 76 above the current top row. For example, the second row in init
            // goes to 73 - 76 = -3, and -3 is also used if the grid is empty.
            float tY = grid.length == 0? -3f : grid[0][0].getCenterY() - ROW_HEIGHT / 2;
            for (int i = 0; i < count; i++) {
                v[i].setCenterY(tY);
            }
        }
        grid = result;
        // The increment comes after placement, so the next row uses the opposite column parity.
        rowCount++;
    }

    /**
     * 移除末尾没有汉字的行
     *
     */
    private void removeEmptyLastRows() {
        // Recursively drops bottom rows in which no cell has VALUE. It stops at the first row that
        // still holds a card, or when the grid is empty.
        int len = grid.length - 1;
        if (len >= 0 && new ObjectList<>(grid[len]).all(entity -> !entity.hasData(ViewState.VALUE))) {
            SpriteEntity[][] result = new SpriteEntity[len][columnX.length];
            System.arraycopy(grid, 0, result, 0, len);
            grid = result;
            removeEmptyLastRows();
        }
    }

    /**
     * The stage order matters: each stage moves on by calling nextStage, and ChainStep's end
     * handler leads into FinishShow.
     */
    private void setupStages() {
        setStages(new OpeningStep(),
                new CountdownShow(),
                new ChainStep(),
                new FinishShow(),
                new RibbonShow(),
                new RankShow());
    }

    /**
     * Builds the first layout: 15 column positions, three sampled card names, two card rows, the
     * sling and its aim limits, and three queued bullets. Scrolling stays off until the countdown
     * ends.
     */
    @Override
    public void init() {
        super.init();
        SpineAnimationEntity eff = (SpineAnimationEntity) getEntity("scene_fg");
        eff.playSequence(new String[]{"idle_1", "idle_2", "idle_3"}).loop();

        // Column X positions run from 68 in steps of 76, shifted by the content offset; for
        // example, column 2 is at 220 plus the offset.
        columnX = new float[COLUMN_MAX * 2 + 1];
        for (int i = 0; i < columnX.length; i++) {
            columnX[i] = 68 + 76 * i + getContentOffsetX();
        }
        cardNames = ArrayUtils.sample(CARD_CHARS, 3);
        grid = new SpriteEntity[0][columnX.length];
        for (int i = 0; i < 2; i++) {
            addCardRow();
        }
        counter = (SpineAnimationEntity) getEntity("count");
        sign = (SpineAnimationEntity) getEntity("warning");
        // The warning sign sits at 450 plus the offset, the same line update uses to end the
        // round.
        sign.setOffsetY(450f + getContentOffsetY());
        sign.putData(ViewState.FLAG, false);
        sign.playAnimation("shine");
        ((SpineAnimationEntity) getEntity("rank")).setVisible(false);

        baseSlingEntity = (SpineAnimationEntity) getEntity("sling");
        baseSlingEntity.setEnabled(false);
        baseSlingEntity.setFrames(baseSlingEntity.createLayer("layer_bullet", 1));
        // The touch area covers the whole view, so drags anywhere on screen reach the sling's
        // handler.
        baseSlingEntity.setTouchArea(new Rectangle(0, 0, getViewWidthPx(), getViewHeightPx()));
        aimLineEntity = baseSlingEntity.getBone("aim");
        // These are the dir bone's local coordinates; update measures the aim geometry against
        // them.
        aimInitPos = new Vector2(baseSlingEntity.getBone("dir").getX(), baseSlingEntity.getBone("dir").getY());
        touchPos = new Vector2(0,0);
        minX = baseSlingEntity.getX() - 120;
        maxX = baseSlingEntity.getX() + 120;
        minY = baseSlingEntity.getBone("bullet").getY();
        maxY = getViewWidthPx();
        bulletEntityList = new EntityList<>();
        // Three bullets fill bullet_pos_1 to bullet_pos_3, because addBullet uses the current
        // queue size to pick the slot.
        for (int i = 0; i < 3; i++) {
            addBullet();
        }

        scrolling = false;
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        // The stages are set up only after the entities are ready, because their enter methods
        // look entities up by name.
        super.markEntitiesReady();
        setupStages();
        playMusic("bgm");
    }

    /**
     * Appends count placeholder rows below the last row, each 76 lower than the one before, so a
     * snap target below the grid has a real cell.
     */
    private void addRows(int count) {
        SpriteEntity[][] resultGrid = new SpriteEntity[grid.length + count][columnX.length];
        System.arraycopy(grid, 0, resultGrid, 0, grid.length);
        SpriteEntity[] array;
        for (int i = 0; i < count; i++) {
            array = new SpriteEntity[columnX.length];
            for (int j = 0; j < array.length; j++) {
                array[j] = new SpriteEntity(asset.getTransparentRegion());
                array[j].setCenter(columnX[j], grid[grid.length - 1][0].getCenterY() + (i + 1) * ROW_HEIGHT / 2);
            }
            resultGrid[grid.length + i] = array;
        }
        grid = resultGrid;
    }

    /**
     * Returns the cell only when the indices are in range and the cell holds a card; out-of-range
     * indices and placeholders give null, which ends the neighbour searches at the edges.
     */
    private SpriteEntity getActiveEntity(int rowIndex, int columnIndex) {
        if (rowIndex <= grid.length - 1
                && rowIndex >= 0
                && columnIndex <= columnX.length - 1
                && columnIndex >= 0
                && grid[rowIndex][columnIndex].hasData(ViewState.VALUE)) {
            return grid[rowIndex][columnIndex];
        }
        return null;
    }

    /**
     * Adds three points per card, updates the digit display, and unlocks one extra card name each
     * time score / 60 + 3 exceeds the number of names in play.
     */
    private void addScore(int score1) {
        // The multiply happens before the integer divide, so 4 cards give 1200 / 100 = 12 with no
        // rounding loss.
        score += score1 * 300/100;
        // The hundreds digit is not reduced modulo 10.
        counter.setAttachment("count_100", "count_" + score / 100);
        counter.setAttachment("count_10", "count_" + score / 10 % 10);
        counter.setAttachment("count_1", "count_" + score % 10);

        // For example, at 60 points, 60 / 60 + 3 = 4 > 3, so a fourth name is drawn from the
        // unused characters. Each call adds at most one name, and growth stops at all six.
        if (cardNames.length < CARD_CHARS.length && score / 60 + 3 > cardNames.length) {
            cardNames = ArrayUtils.concat(cardNames,
                    ArrayUtils.sampleExcluding(CARD_CHARS, 1, cardNames));
        }
    }

    /**
     * Runs every frame: clamps the touch point, steers the aim bone, scrolls and extends the grid,
     * toggles the warning, and ends the round once the lowest row passes the line and no tweens
     * are running.
     */
    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        // After the round ends, the frame logic is skipped, so scrolling and the checks stop.
        if (finished) {
            return;
        }
        // Clamps the touch point into the aim box, so extreme drags give bounded angles.
        if (touchPos.x > maxX) {
            touchPos.x = maxX;
        }
        if (touchPos.x < minX) {
            touchPos.x = minX;
        }
        if (touchPos.y > maxY) {
            touchPos.y = maxY;
        }
        if (touchPos.y < minY) {
            touchPos.y = minY;
        }
        if (aiming) {
            float yDelta = touchPos.y - aimInitPos.y;
            float lDelta = aimInitPos.y - aimLineEntity.getY();
            float xDelta = touchPos.x - aimInitPos.x;
            // Projects the line from the touch point through the pivot onto the aim bone's level,
            // so the aim mirrors the pull. For example, with pivot (400, 100), aim bone Y 40 and
            // touch (460, 220), the result is 400 - 60 / (120 / 60) = 370.
            aimLineEntity.setX(aimInitPos.x - xDelta / (yDelta / lDelta));
            // Recomputes the world transforms so that world values read later, such as the dir
            // bone rotation in onUp, match the moved bone.
            baseSlingEntity.getSkeleton().updateWorldTransform();
        }

        if (scrolling) {
            // 所有汉字向下移动
            for (SpriteEntity[] arr : grid) {
                for (SpriteEntity match : arr) {
                    // Every cell moves, placeholders included, so empty cells stay aligned with
                    // the cards around them.
                    match.setCenterY(match.getCenterY() + SCROLL_SPEED * delta);
                }
            }

            if (grid.length == 0) {
                addCardRow();
            }

            // A new row is prepended once the top row has moved far enough down, so the space
            // above never stays empty.
            if (grid[0][0].getAlignedY(80) > 0) {
                addCardRow();
            }
        }

        // 警告
        if (grid[grid.length - 1][0].getCenterY() + ROW_HEIGHT/2 > getContentOffsetY() + 350f
                && grid[grid.length - 1][0].getCenterY() + ROW_HEIGHT/2 < getContentOffsetY() + 450f) {
            // The FLAG check starts the shine loop only when the lowest row first enters the band
            // 350–450 below the offset, rather than every frame.
            if (!(boolean) sign.getData(ViewState.FLAG)) {
                sign.getSpineByName("shine").loop();
                sign.putData(ViewState.FLAG, true);

                if (!encouraged) {
                    encouraged = true;
                    playVoice("v_encourage_3");
                }
            }
        } else if ((boolean) sign.getData(ViewState.FLAG)) {
            sign.stop();
            sign.putData(ViewState.FLAG, false);
        }

        // The row's bottom edge is its center plus 76. Waiting for zero running tweens keeps the
        // round from ending while a shot is snapping, blinking or falling.
        if (grid[grid.length - 1][0].getCenterY() + ROW_HEIGHT/2 > getContentOffsetY() + 450f && !finished) {
            if (getTweenManager().getRunningTweensCount() == 0) {
                finished = true;
                sign.stop();
                sign.getSpineByName("show");
            }
        }
    }

    /**
     * Finds the row index of an entity by identity over the whole grid; it returns -1 when the
     * entity is not in the grid.
     */
    private int rowOf(SpriteEntity entity) {
        for (int i = 0; i < grid.length; i++) {
            for (SpriteEntity match : grid[i]) {
                if (match == entity) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the column of an entity within whichever row holds it, or -1 when it is absent.
     */
    private int columnOf(SpriteEntity entity) {
        for (SpriteEntity[] array : grid) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == entity) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 收集相邻的相同汉字
     *
     */
    private void collectSameValue(SpriteEntity initEntity, Set<SpriteEntity> collectSet) {
        // Depth-first search over the four diagonal neighbours that adds each reached card with
        // the same VALUE. Same-row cards two columns apart are not linked. The set stops
        // revisiting cards.
        int rowIndex = rowOf(initEntity);
        int columnIndex = columnOf(initEntity);
        if (rowIndex > -1 && columnIndex > -1) {
            SpriteEntity target;
            if ((target = getActiveEntity(rowIndex - 1, columnIndex - 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && target.getData(ViewState.VALUE).equals(initEntity.getData(ViewState.VALUE))
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectSameValue(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex - 1, columnIndex + 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && target.getData(ViewState.VALUE).equals(initEntity.getData(ViewState.VALUE))
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectSameValue(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex + 1, columnIndex - 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && target.getData(ViewState.VALUE).equals(initEntity.getData(ViewState.VALUE))
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectSameValue(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex + 1, columnIndex + 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && target.getData(ViewState.VALUE).equals(initEntity.getData(ViewState.VALUE))
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectSameValue(target, collectSet);
            }
        }
    }

    /**
     * 收集相连的汉字
     */
    private void collectConnected(SpriteEntity initEntity, Set<SpriteEntity> collectSet) {
        // Same diagonal search as collectSameValue, but any card counts. It adds the cards reached
        // from its argument, not the argument itself.
        int rowIndex = rowOf(initEntity);
        int columnIndex = columnOf(initEntity);
        if (rowIndex > -1 && columnIndex > -1) {
            SpriteEntity target;
            if ((target = getActiveEntity(rowIndex - 1, columnIndex - 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectConnected(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex - 1, columnIndex + 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectConnected(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex + 1, columnIndex - 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectConnected(target, collectSet);
            }
            if ((target = getActiveEntity(rowIndex + 1, columnIndex + 1)) != null
                    && target.hasData(ViewState.VALUE)
                    && !collectSet.contains(target)) {
                collectSet.add(target);
                collectConnected(target, collectSet);
            }
        }
    }

    /**
     * 开场
     */
    private class OpeningStep extends JadeStage {
        /**
         * Plays the opening voices and then moves to the countdown. It also starts a 10-second
         * encouragement timer that only speaks while the game is idle and not finished. Meanwhile
         * the queued bullets grow in from left to right.
         */
        @Override
        public void enter() {
            playAll(new String[]{"v_opening", "v_1"}).onComplete(() -> {
                nextStage();
                timerTask = scheduleRepeating(() -> {
                    if (isIdle() && !finished) {
                        playVoice(RandomUtil.pick(new String[]{"v_encourage_1", "v_encourage_2", "v_encourage_3"}));
                    }
                }, 10f, 10f);
            });

            // Sorting left to right makes the staggered scale-in run in screen order.
            bulletEntityList.sortWith(DirectionComparator.LEFT_TO_RIGHT);
            playSound("select_in");
            bulletEntityList.execute((SpriteEntity child) -> Tween.to(child, EntityAccessor.SCALE, 0.5f)
                    .target(0.9f)
                    .ease(aurelienribon.tweenengine.equations.Bounce.OUT)
                    .start(getTweenManager()),
             0.1f);
        }
    }

    private class CountdownShow extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity countdown = (SpineAnimationEntity) getEntity("countdown");
            countdown.setZOrder(Integer.MAX_VALUE);
            playSound("countdown_1");
            countdown.getSpineByName("effect").onComplete(() -> {
                // Scrolling starts only when the countdown animation completes, so the grid holds
                // still until then.
                scrolling = true;
                nextStage();
            });
        }
    }

    /**
     * 奖励彩带
     */
    private class RibbonShow extends JadeStage {

        @Override
        public void enter() {
            // A full-screen rectangle on top, starting transparent, darkens the scene to 60% alpha
            // behind the ribbon.
            RectangleEntity maskEntity = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            maskEntity.setZOrder(Integer.MAX_VALUE);
            maskEntity.setAlpha(0);
            addEntity(maskEntity);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            Tween.to(maskEntity, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class RankShow extends JadeStage {
        @Override
        public void enter() {
            // Shows the rank panel, counts the score up digit by digit, and plays the rank
            // animation. It moves on 1 s after the rank sound completes.
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);
            playSound("rank_1").onComplete(() -> {
                runLater(() -> {
                    nextStage();
                }, 1f);
            });
            // rankToScore gives the number of count-up steps, and the steps are spaced 1/30 s
            // apart.
            String rankname = scoreToRank(score);
            int rankScore = rankToScore(rankname);
            for (int i = 0; i < rankScore; i++) {
                // The integer math makes the last step show exactly the score. For example, score
                // 45 is rank_c with 70 steps, and step 35 shows 45 * 35 / 70 = 22.
                int showScore = score * (i + 1) / rankScore;
                runLater(() -> {
                    rank.setAttachment("score_1000", "number_" + showScore / 1000 % 10);
                    rank.setAttachment("score_100", "number_" + showScore / 100 % 10);
                    rank.setAttachment("score_10", "number_" + showScore / 10 % 10);
                    rank.setAttachment("score_1", "number_" + showScore % 10);
                }, (i + 1) / 30f);
            }

            rank.playAnimation("number_3");
            rank.getSpineByName(rankname).onComplete(() -> {
                rank.getSpineByName("idle").loop();
            });
        }

        /**
         * Step count for the count-up: 100 for rank_s down to 40 for rank_f, with any other name
         * also giving 40.
         */
        private int rankToScore(String rankname) {
            switch (rankname) {
                case "rank_s":
                    return 100;
                case "rank_a":
                    return 90;
                case "rank_b":
                    return 80;
                case "rank_c":
                    return 70;
                case "rank_d":
                    return 60;
                case "rank_e":
                    return 50;
                case "rank_f":
                    return 40;
                default:
                    return 40;
            }
        }

        /**
         * Score bands: 0–10 gives f, 11–20 e, 21–40 d, 41–70 c, 71–100 b, 101–150 a, and any value
         * not caught above gives s.
         */
        private String scoreToRank(int score) {
            if (score >= 0 && score <= 10) {
                return "rank_f";
            }
            if (score >= 11 && score <= 20) {
                return "rank_e";
            }
            if (score >= 21 && score <= 40) {
                return "rank_d";
            }
            if (score >= 41 && score <= 70) {
                return "rank_c";
            }
            if (score >= 71 && score <= 100) {
                return "rank_b";
            }
            if (score >= 101 && score <= 150) {
                return "rank_a";
            }
            return "rank_s";
        }
    }

    private class FinishShow extends JadeStage {
        @Override
        public void enter() {
            // A score of zero picks the fail voice; either voice moves to the ribbon stage when it
            // completes.
            if (score == 0) {
                playVoice("v_finish_fail").onComplete(() -> {
                    nextStage();
                });
            } else {
                playVoice("v_finish").onComplete(() -> {
                    nextStage();
                });
            }
        }
    }

}
