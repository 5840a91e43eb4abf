/*
 * Runs a two-player listening game: a picture shown on a spinning board is compared with a spoken
 * word, and each side taps "same" or "different". init() builds a fixed sequence of picture/word
 * pairs and the two sides. startGameplay() opens the first round when the intro voice begins.
 * Every tap goes through onAnswer(), which scores the side that answered and then either ends play
 * at WIN_SCORE or starts the next round.
 */
package com.obmebex.ai.chinese.game.family.listen.judge;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.listen.judge.panel.ListenJudgeRound;
import com.obmebex.ai.chinese.game.family.listen.judge.panel.ListenJudgeSide;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 听力判断游戏
 */
public class FamilyListenJudgeWorld extends FamilyGameBaseWorld<FamilyListenJudgeGame, FamilyListenJudgeAsset> {

    /**
     * These are the selection codes a side reports. onAnswer() compares them with
     * ListenJudgeRound's result, whose same/different codes are also 1 and 2, so the two sets must
     * stay equal. A selection of 0 means no answer.
     */
    public static final int ANSWER_DIFFERENT = 2;
    public static final int ANSWER_SAME = 1;

    private static final float PARENT_ROTATION = 90;
    private static final float CHILD_ROTATION = -90;

    /**
     * Scores move by one per answer, so checkWinner()'s equality test is met exactly when a side
     * reaches 10.
     */
    private static final int WIN_SCORE = 10;

    /**
     * Each generated pair takes its kind from this pattern, which has two "different" entries for
     * every "same".
     */
    private static final Integer[] ANSWER_PATTERN = new Integer[]{
            ANSWER_DIFFERENT, ANSWER_DIFFERENT, ANSWER_SAME
    };
    public ListenJudgeSide parentSide;
    public ListenJudgeSide childSide;
    private ListenJudgeRound round;

    public FamilyListenJudgeWorld(FamilyListenJudgeAsset familyListenJudgeAsset) {
        super(familyListenJudgeAsset);
    }

    @Override
    protected void startGameplay() {
        super.playDefaultVoiceWithListener(new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio playback) {
                round.startRound();
                round.spinBoard();
            }

            @Override
            public void onEnd(PlaybackAudio playback) {
                ListenerDispatch.dispatch(this, playback);
            }

            @Override
            public void onStop(PlaybackAudio playback) {
                ListenerDispatch.handle(this, playback);
            }
        });
    }

    /**
     * Both sides are reset first, which disables every button, so only the first tap of a round is
     * judged. The parent's selection is checked before the child's. prepare() clears both to 0
     * when each round's word starts, so a nonzero value belongs to this round. A wrong answer
     * takes a point away, but never below 0.
     */
    public void onAnswer() {
        parentSide.reset();
        childSide.reset();
        if (parentSide.getSelection() != 0) {
            if (parentSide.getSelection() == round.getResult()) {
                playSoundAt("correct", 0.9f);
                parentSide.addScore();
                resetIdleTimer();
            } else {
                playSound("wrong_s");
                parentSide.removeScore();
            }
        } else if (childSide.getSelection() != 0) {
            if (childSide.getSelection() == round.getResult()) {
                playSoundAt("correct", 0.9f);
                childSide.addScore();
                resetIdleTimer();
            } else {
                playSound("wrong_s");
                childSide.removeScore();
            }
        }
        checkWinner();
    }

    /**
     * 有一方达到胜利分数时显示胜利光效，否则进入下一轮
     */
    private void checkWinner() {
        if (parentSide.getScore() == WIN_SCORE) {
            showWinEffects("parent");
        } else if (childSide.getScore() == WIN_SCORE) {
            showWinEffects("child");
        } else {
            // This delay before the next round is skipped once a side has won, so play stops
            // there.
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    nextRound();
                }
            }, 0.5f);
        }
    }

    private void setupViews() {
    }

    /**
     * Builds 100 rounds up front: the first queue holds the pictures to show and the second the
     * words to speak, in matching order. For a "different" pair the word is redrawn until it
     * differs from the picture, so the loop only finishes if there are at least two distinct
     * arguments.
     */
    private void setupRound() {
        Queue<String> firstQueue = new LinkedList<>();
        Queue<String> secondQueue = new LinkedList<>();

        CyclicList<Integer> list = RandomUtil.cyclicOf(ANSWER_PATTERN);
        for (int i = 0; i < 100; i++) {
            if (list.next() == ANSWER_SAME) {
                String picture = RandomUtil.randomElement(game.getArguments());
                firstQueue.add(picture);
                secondQueue.add(picture);
            } else {
                String picture = RandomUtil.randomElement(game.getArguments());
                String voice = RandomUtil.randomElement(game.getArguments());
                while (picture.equals(voice)) {
                    voice = RandomUtil.randomElement(game.getArguments());
                }
                firstQueue.add(picture);
                secondQueue.add(voice);
            }
        }
        // ListenJudgeRound and ListenJudgeSide both read this world through
        // FamilyListenJudgeGame.getInstance().getWorld() when they are constructed.
        round = new ListenJudgeRound((SpriteEntity) getEntity("board"), firstQueue, secondQueue);
        parentSide = new ListenJudgeSide("parent",
                (LevelListEntity) getEntity("left_right"),
                (LevelListEntity) getEntity("left_wrong"),
                PARENT_ROTATION);
        parentSide.reset();

        childSide = new ListenJudgeSide("child",
                (LevelListEntity) getEntity("right_right"),
                (LevelListEntity) getEntity("right_wrong"),
                CHILD_ROTATION);
        childSide.reset();
    }

    private void nextRound() {
        round.resetRound();
    }

    @Override
    public void init() {
        super.init();
        setupViews();
        setupRound();
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        // Copies the board's rotation onto the current picture every frame, so the picture turns
        // with the board while spinBoard()'s tween runs.
        round.syncRotation();
    }
}
