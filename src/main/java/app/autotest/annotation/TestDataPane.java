/*
 * Class-level annotation kept at runtime, with three string-array attributes that each default to
 * an empty array, never null.
 */
package app.autotest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 匹配测试数据中的class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TestDataPane {
    String[] nameKeywords() default {};

    String[] arguments() default {};

    String[] names() default {};
}
