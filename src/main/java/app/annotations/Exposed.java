/*
 * Runtime marker annotation with no members, allowed on methods, fields, types and parameters, and
 * itself marked with AnnotationMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.PARAMETER})
@AnnotationMarker
public @interface Exposed {
}
