package com.obmebex.ai.chinese.gdx.view.annotation;

/**
 * How long a LifeCycleBinding component lives.
 */
public enum LifeCycleType {
    WORLD
}
