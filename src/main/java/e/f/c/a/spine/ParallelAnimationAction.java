/*
 * Groups spine animation actions to play together. It offers chained setters that forward loop,
 * speed and track settings to each child that is a SpineAnimationAction, and each returns this for
 * further chaining.
 */
package e.f.c.a.spine;

import app.action.Action;
import app.action.group.ParallelAction;

/**
 * 并行播放骨骼Action
 */
public class ParallelAnimationAction extends ParallelAction<ParallelAnimationAction, SpineAnimationAction> {

    /**
     * 设置是否循环
     */
    public ParallelAnimationAction setLoop(boolean loop) {
        for (Action action : getActions()) {
            if (action instanceof SpineAnimationAction) {
                ((SpineAnimationAction) action).setLoop(loop);
            }
        }
        return this;
    }

    /**
     * 播放速度
     */
    public ParallelAnimationAction setSpeed(float speed) {
        for (Action action : getActions()) {
            if (action instanceof SpineAnimationAction) {
                ((SpineAnimationAction) action).setSpeed(speed);
            }
        }
        return this;
    }

    /**
     * 重新分配轨道ID
     */
    public ParallelAnimationAction resetTrack() {
        // Sets every child to track -1, the automatic value. Each child then picks its own free
        // track when it executes, so the children do not overwrite one another on a single track.
        for (int i = 0; i < getActions().size(); i++) {
            Action action = getActions().get(i);
            if (action instanceof SpineAnimationAction) {
                ((SpineAnimationAction) action).setTrackIndex(-1);
            }
        }
        return this;
    }

    /**
     * 循环播放
     */
    public ParallelAnimationAction loop() {
        return setLoop(true);
    }

}
