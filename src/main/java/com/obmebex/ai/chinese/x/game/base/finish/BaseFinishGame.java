/*
 * Base game for finish pages that pairs a BaseFinishWorld with a BaseFinishAsset; each subclass
 * must supply its own name.
 */
package com.obmebex.ai.chinese.x.game.base.finish;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

/**
 * finish页面
 */
public abstract class BaseFinishGame<W extends BaseFinishWorld<?, ?>, A extends BaseFinishAsset> extends BaseGame<W, A> {

    @Override
    public abstract String getName();

}
