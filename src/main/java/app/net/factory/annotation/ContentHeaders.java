/*
 * Runtime method annotation that carries a content type and a content language, which default to
 * text/plain and en-US.
 */
package app.net.factory.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ContentHeaders {
    //Header
    String contentType() default "text/plain";

    //Header
    String contentLanguage() default "en-US";
}
