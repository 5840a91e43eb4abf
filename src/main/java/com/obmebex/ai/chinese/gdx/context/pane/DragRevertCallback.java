/*
 * Tween callback that completes the DragRevertAction it holds when the tween engine reports an
 * event to it.
 */
package com.obmebex.ai.chinese.gdx.context.pane;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class DragRevertCallback implements TweenCallback {

    final DragRevertAction action;

    DragRevertCallback(DragRevertAction action) {
        this.action = action;
    }

    /** @see TweenCallback#onEvent(int, BaseTween) */
    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Completes the action whatever the event type.
        action.complete();
    }
}
