/*
 * Marker for types and methods with SOURCE retention: the compiler drops it, so reflection never
 * sees it at runtime.
 */
package app.autotest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface TestDataSource {

}
