package app.annotation.marker;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retention marker annotation
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface MarkerAnnotationC {

}
