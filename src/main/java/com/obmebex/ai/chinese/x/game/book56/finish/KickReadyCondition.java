/*
 * A condition that turns true once the wrapped kick task reports ballReady, so that runWhen
 * finishes that task after a goal fade.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.gdx.condition.Condition;

public final class KickReadyCondition implements Condition {

    private final Book56FinishWorld.KickBallTask task;

    public KickReadyCondition(Book56FinishWorld.KickBallTask task) {
        this.task = task;
    }

    @Override
    public final boolean value() {
        return task.isBallReady();
    }
}
