/*
 * Marker for fields that is kept at runtime, so reflection can find the fields that carry it.
 */
package com.veltavio.imbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TypeMarker {
}
