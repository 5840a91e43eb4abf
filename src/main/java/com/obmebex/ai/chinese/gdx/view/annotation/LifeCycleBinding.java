/*
 * Runtime annotation with a required name and a lifecycle type that defaults to WORLD.
 */
package com.obmebex.ai.chinese.gdx.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LifeCycleBinding {
    String value();

    LifeCycleType lifecycle() default LifeCycleType.WORLD;
}
