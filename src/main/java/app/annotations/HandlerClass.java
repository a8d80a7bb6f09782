/*
 * Type-level runtime annotation whose required value names a Handler class or subclass; it is
 * marked with AnnotationMarker.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import bindings.Handler;

import meta.AnnotationMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@AnnotationMarker
public @interface HandlerClass {
    Class<? extends Handler> value();
}
