/*
 * Lays out one player's answer boards for a listening race, one board per given position, keeps
 * that player's score and tracks which boards the player has toggled. setupBoards builds the
 * boards from a name pool that mixes the world's target names with random distractors. Each board
 * plays an appear animation and only then accepts touch. Each tap toggles a board's selection, and
 * once the number selected matches the number of targets the world checks the answer. The
 * selection getters and the disable and remove methods then let the round be cleared.
 */
package com.obmebex.ai.chinese.game.family.listen.race.board;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.level.FamilyBaseLevel;
import com.obmebex.ai.chinese.game.family.base.entity.ScoreEntity;
import com.obmebex.ai.chinese.game.family.listen.race.FamilyListenRaceGame;
import com.obmebex.ai.chinese.game.family.listen.race.FamilyListenRaceWorld;
import com.obmebex.ai.chinese.game.family.listen.race.entity.FamilyListenRaceBoard;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.CyclicList;

import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏板
 */
public class BoardManager extends FamilyBaseLevel {

    private static final float BOARD_DELAY = 0.15f;

    // 重要依赖
    private FamilyListenRaceWorld world = FamilyListenRaceGame.getInstance().getWorld();

    // 解释板
    private FamilyListenRaceBoard[] boards;

    // 当前选中板的名字
    private List<String> selectedNames;

    // 当前选中的板
    private List<FamilyListenRaceBoard> selectedBoards;

    // 板位置
    private Vector2[] positions;

    // 所有板名字
    private List<String> names;

    // 板管理器
    public BoardManager(String scene, Vector2[] positions, List<String> names) {
        // The world comes from the game singleton for the base level, and the length of positions
        // fixes how many boards setupBoards builds.
        super(FamilyListenRaceGame.getInstance().getWorld(), scene);
        this.positions = positions;
        this.names = names;
    }

    /**
     * 加分
     */
    public void addScore() {
        // Adds one point and pushes the total to the display made in initScore, so initScore must
        // have run first.
        score++;
        scoreEntity.setScore(score);
    }

    /**
     * 设置板
     */
    public void setupBoards() {
        // 板
        boards = new FamilyListenRaceBoard[positions.length];

        // 打乱名字
        ListUtils.shuffle(names);

        // 重复利用解释，但随机
        List<String> tempNames = world.answeredNames.isEmpty() ? new ArrayList<String>() : world.answeredNames;

        // When fewer than three names are on hand, all current target names go in first, then
        // distractors are drawn from a random cycle over the remaining names until the pool holds
        // three. Example: no answered names and one target gives the target plus two distractors.
        // When answeredNames is non-empty, tempNames is that same list, so these additions and the
        // shuffle below also change the world's list.
        if (tempNames.size() < 3) {
            // 目标
            tempNames.addAll(world.currentNames);

            // 其他
            List<String> otherNames = new ArrayList<String>(names);
            // Taking the targets out of the distractor source keeps a distractor from repeating a
            // target.
            otherNames.removeAll(world.currentNames);
            CyclicList<String> otherNameSelector = RandomUtil.randomCycle(otherNames);

            while (tempNames.size() < 3) {
                tempNames.add(otherNameSelector.next());
            }
        }
        // The shuffle puts targets at random positions. The loop reads one name per position, so
        // the pool must hold at least as many names as there are positions.
        ListUtils.shuffle(tempNames);
        selectedNames = new ArrayList<String>();
        selectedBoards = new ArrayList<FamilyListenRaceBoard>();
        for (int i = 0; i < boards.length; i++) {
            String name = tempNames.get(i);
            Vector2 position = positions[i];
            // 卡片
            SpineAnimation background = new SpineAnimation(world.getAsset().getSpine("board"), true);

            // OK标志
            SpineAnimationEntity judge = new SpineAnimationEntity(world.getAsset().getSpine("judge"));

            // 简体板
            SpineAnimationEntity attachment = new SpineAnimationEntity(world.getAsset().getSpine("bone_drag"));
            // Puts the texture region stored under the board's name into the attachment slot of
            // the drag skeleton, so each board shows its own name's image.
            attachment.setAttachment("attachment", "attachment", world.getAsset().getTextureRegion(name), true);
            attachment.findSlot("attachment").getColor().set(Color.valueOf(""));

            // 板
            FamilyListenRaceBoard board = new FamilyListenRaceBoard(background, judge, attachment);
            board.setName(name);
            board.setCenter(position);
            // Touch stays off until the appear animation completes, so a board cannot be tapped
            // while it is still appearing.
            board.setTouchEnabled(false);

            // The parent side is shifted left by the content offset and kept upright, with the
            // attachment at 90 degrees. The other side is shifted right and turned 180 degrees,
            // with the attachment at 270, so the two sides face opposite ways.
            if (scene.equals("parent")) {
                board.setX(position.x - world.getContentOffsetX());
                attachment.setRotation(90);
                board.setRotation(0);
                judge.setRotation(0);
            }
            else {
                board.setX(position.x + world.getContentOffsetX());
                attachment.setRotation(270);
                board.setRotation(180);
                judge.setRotation(180);
            }

            world.addEntity(board);
            // Selects the appear track before play. The listener set next stops the animation at
            // its end and enables touch.
            board.getTrackEntryByName("appear");
            board.setAnimationListener(new AnimationListener() {
                @Override
                public void onComplete(AnimationEntity entity) {
                    board.stop();
                    board.setTouchEnabled(true);
                }
            });
            board.play();

            // 触摸
            board.addTouchListener(new BaseTouchHandler() {

                @Override
                public void onTouchUp(Entity entity, float x, float y) {
                    // 增加新的
                    if (!selectedNames.contains(board.getName())) {
                        selectedNames.add(board.getName());
                        selectedBoards.add(board);

                        // 动画
                        Tween.to(entity, EntityAccessor.SCALE, 0.1f).target(1.1f).start(world.getTweenManager());

                    }
                    // 清楚旧的
                    else {
                        selectedNames.remove(board.getName());
                        selectedBoards.remove(board);

                        // 动画
                        Tween.to(entity, EntityAccessor.SCALE, 0.1f).target(1.0f).start(world.getTweenManager());

                    }

                    world.playSound("click");

                    // 选中数量等于目标数量时判断答案
                    if (selectedNames.size() == world.currentNames.size()) {
                        world.checkAnswer();
                    }

                }

                @Override
                public void onTouchDown(Entity entity, float x, float y) {
                }
            });

            // 保存
            boards[i] = board;
        }

    }

    /**
     * 禁止所有解释板
     */
    public void disableBoards() {
        // setupBoards must have run first, since boards is null until then.
        for (FamilyListenRaceBoard board : boards) {
            board.setTouchEnabled(false);
        }
    }

    /**
     * 清除未选择板的
     */
    public void removeUnselectedBoards() {
        // Boards outside the selection play the disappear animation and leave the world when it
        // ends, while selected boards stay.
        for (final FamilyListenRaceBoard board : boards) {
            // 未选中的
            if (!selectedBoards.contains(board)) {
                // 消失动画
                hideBoard(board);
            }
        }
    }

    public FamilyListenRaceBoard[] getBoards() {
        return boards;
    }

    public List<FamilyListenRaceBoard> getSelectedBoards() {
        return selectedBoards;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * 清除选中的板
     */
    public void removeSelectedBoards() {
        // Runs the same disappear-then-remove sequence as hideBoard on the selected boards. The
        // selection lists themselves are not cleared.
        for (final FamilyListenRaceBoard board : selectedBoards) {
            // 消失动画
            board.getTrackEntryByName("disappear");
            board.setAnimationListener(new AnimationListener() {
                @Override
                public void onComplete(AnimationEntity entity) {
                    board.stop();

                    world.removeEntity(board);
                }
            });
            board.play();

        }

    }

    /**
     * 减分
     */
    public void subtractScore() {
        // The score is clamped so it never goes below zero; at 0, a subtraction leaves 0.
        score--;
        if (score < 0) {
            score = 0;
        }
        scoreEntity.setScore(score);
    }

    @Override
    protected void initScore() {
        // 当前分数
        score = 0;

        // The parent's score sits 150 units left of the screen centre, rotated -90. The child's
        // sits 150 units right, rotated 90, matching the opposite orientation of the two sides'
        // boards.
        if (scene.equals("parent")) {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), 90, new Vector2(parent.getWidth() / 2-150, parent.getHeight() / 2));
            scoreEntity.setRotation(-90);
        }
        else {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) parent.getGame(), -90, new Vector2(parent.getWidth() / 2+150, parent.getHeight() / 2));
            scoreEntity.setRotation(90);

        }
        parent.addEntity(scoreEntity);
    }

    /**
     * 某个板消失动画
     */
    private void hideBoard(final FamilyListenRaceBoard board) {
        // Removal happens only when the disappear animation completes. The boards array still
        // holds the board afterwards.
        board.getTrackEntryByName("disappear");
        board.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // 清除
                board.stop();

                // 移除
                world.removeEntity(board);
            }
        });
        board.play();
    }

}
