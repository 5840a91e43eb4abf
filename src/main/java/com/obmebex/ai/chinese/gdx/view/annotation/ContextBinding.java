/*
 * Runtime annotation for fields that names a GdxContextType, with WORLD used when a field is
 * annotated without an argument.
 */
package com.obmebex.ai.chinese.gdx.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContextBinding {
    GdxContextType value() default GdxContextType.WORLD;
}
