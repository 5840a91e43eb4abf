package com.obmebex.ai.chinese.gdx.context.base;

import com.badlogic.gdx.InputMultiplexer;

/**
 * Hands the worlds' touches, in world points, on to every processor added to it, in order.
 */
public class TouchDispatcher extends InputMultiplexer {

    public static final TouchDispatcher INSTANCE = new TouchDispatcher();
}
