/*
 * Runtime annotation for methods and fields that lists classes, with an empty array when none are
 * given; marked with AnnotationMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
@AnnotationMarker
public @interface DependsOn {
    Class<?>[] value() default {};
}
