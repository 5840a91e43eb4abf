/*
 * Shows one picture on the board per round, speaks one word, and records whether they match.
 * Picture and word come from two parallel queues consumed in step. When either queue runs out,
 * both are refilled from copies taken at construction, so the sequence repeats. The world calls
 * startRound() and spinBoard() at the start, resetRound() after each answer, and syncRotation()
 * every frame.
 */
package com.obmebex.ai.chinese.game.family.listen.judge.panel;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.ai.chinese.game.family.listen.judge.FamilyListenJudgeGame;
import com.obmebex.ai.chinese.game.family.listen.judge.FamilyListenJudgeWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.MusicEventListener;

import java.util.LinkedList;
import java.util.Queue;

public class ListenJudgeRound {
    private static final float ROTATION_SPEED = 12f;
    private static final int RESULT_SAME = 1;
    private static final int RESULT_DIFFERENT = 2;

    private SpineAnimationEntity spine;
    private int result;
    /**
     * This field is captured once, when the round is constructed.
     */
    private FamilyListenJudgeWorld parent = FamilyListenJudgeGame.getInstance().getWorld();
    private SpriteEntity board;
    private Queue<String> firstQueue;
    private Queue<String> secondQueue;

    private Queue<String> initialFirstQueue;
    private Queue<String> initialSecondQueue;

    public ListenJudgeRound(SpriteEntity board, Queue<String> firstQueue, Queue<String> secondQueue) {
        this.board = board;
        this.firstQueue = firstQueue;
        this.secondQueue = secondQueue;
        // These copies stay unchanged, so startRound() can restart the sequence after the working
        // queues are used up.
        this.initialFirstQueue = new LinkedList<>(firstQueue);
        this.initialSecondQueue = new LinkedList<>(secondQueue);
    }

    public int getResult() {
        return result;
    }

    public void resetRound() {
        // Drops the previous round's picture before the next one is added.
        parent.removeEntity(spine);
        startRound();
    }

    public void spinBoard() {
        // A single 30-second linear turn to 360 degrees, started once; syncRotation() makes the
        // picture follow it.
        Tween.to(board, EntityAccessor.ROTATION, 30f)
                .target(360f)
                .ease(Linear.INOUT)
                .build()
                .start(parent.getTweenManager());
    }


    public void syncRotation() {
        if (spine != null) {
            spine.setRotation(board.getRotation());
        }
    }

    public void startRound() {
        parent.disableInput();
        result = 0;
        // With 100 pairs generated by the world, round 101 starts again from the first pair.
        if (secondQueue.size() == 0 || firstQueue.size() == 0) {
            secondQueue = new LinkedList<String>(initialSecondQueue);
            firstQueue = new LinkedList<>(initialFirstQueue);
        }

        String voice = secondQueue.poll();

        String picture = firstQueue.poll();

        spine = new SpineAnimationEntity(parent.getAsset().getSpine("bone_drag"));
        spine.setAttachment("attachment", "attachment", parent.getAsset().getTextureRegion(picture), true);
        spine.setPosition(board.getCenterPosition());
        parent.addEntity(spine);
        // Scales the picture up from 0 over 0.2 s. The callback turns input back on only after
        // this finishes, undoing the disableInput() above.
        Tween.from(spine, EntityAccessor.SCALE, 0.2f)
                .target(0f)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        parent.enableInput();
                    }
                })
                .start(parent.getTweenManager());

        parent.playVoiceFiles(new String[]{
                        "this_is",
                        "voice_zh:" + voice
                },
                new MusicEventListener() {
                    @Override
                    public void onStart(PlaybackAudio playback) {
                        // Both sides are cleared to no selection and enabled only once the word
                        // starts playing.
                        parent.parentSide.prepare();
                        parent.childSide.prepare();
                    }

                    @Override
                    public void onEnd(PlaybackAudio playback) {
                        ListenerDispatch.dispatch(this, playback);
                    }

                    @Override
                    public void onStop(PlaybackAudio playback) {
                        ListenerDispatch.handle(this, playback);
                    }
                }
        );

        // Example: picture "a" with word "a" gives RESULT_SAME (1); picture "a" with word "b"
        // gives RESULT_DIFFERENT (2).
        if (voice.equals(picture)) {
            result = RESULT_SAME;
        } else {
            result = RESULT_DIFFERENT;
        }

    }
}
