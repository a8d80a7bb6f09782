/*
 * Type-level annotation, kept at runtime, that carries one required string value and is marked
 * with AnnotationMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@AnnotationMarker
public @interface Alias {
    String value();
}
