package com.obmebex.ai.chinese.gdx.view.annotation;

/**
 * Which object of the running game a ContextBinding field receives.
 */
public enum GdxContextType {
    WORLD, GAME, ASSET
}
