/*
 * Finish-page world whose quit, after the base quit, posts EVENT_FINISH through notifyMessage once
 * runDelayed's delay of 1 has passed.
 */
package com.obmebex.ai.chinese.x.game.base.finish;

import com.obmebex.ai.chinese.x.game.base.BaseWorld;

public abstract class BaseFinishWorld<G extends BaseFinishGame<?, ?>, A extends BaseFinishAsset> extends BaseWorld<G, A> {

    public static final String EVENT_FINISH = "EVENT_FINISH";

    public BaseFinishWorld(A asset) {
        super(asset);
    }


    @Override
    public void quit() {
        super.quit();
        runDelayed(() -> {
            notifyMessage(EVENT_FINISH);
        }, 1);
    }
}
