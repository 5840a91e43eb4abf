/*
 * Runtime annotation on a type that supplies a path string. It has no default, so every use must
 * set value.
 */
package app.net.factory.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * path注解：请求路径
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestPath {
    String value();
}
