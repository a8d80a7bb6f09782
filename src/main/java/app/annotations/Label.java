/*
 * Runtime annotation for methods, fields and parameters that carries a string value, which is
 * empty unless one is given.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@AnnotationMarker
public @interface Label {
    String value() default "";
}
