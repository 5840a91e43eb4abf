/*
 * Runtime-retained annotation for methods, holding one string whose default is "value" when none
 * is written.
 */
package com.obmebex.ai.chinese.gdx.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValueMethod {
    String value() default "value";
}
