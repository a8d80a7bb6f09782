/*
 * Type-level runtime annotation whose required value names a class implementing TypedHandler for
 * any type argument; marked with AnnotationMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import bindings.TypedHandler;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@AnnotationMarker
public @interface Processor {
    Class<? extends TypedHandler<?>> value();
}
