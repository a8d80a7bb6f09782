/*
 * Runtime marker annotation with no members, allowed only on types, and itself marked with
 * AnnotationMarker.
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
public @interface TypeMarker {
}
