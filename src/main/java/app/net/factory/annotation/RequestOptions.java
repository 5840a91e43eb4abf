/*
 * Runtime annotation for an interface or a method. It holds a value string, a specified string and
 * a none flag, which default to empty, empty and false.
 */
package app.net.factory.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE,           //接口注解
        ElementType.METHOD          //方法注解
})
public @interface RequestOptions {

    String value() default "";

    String specified() default "";

    boolean none() default false;
}
