/*
 * Declares a marker annotation with no members for methods and fields, kept at runtime so
 * reflective code can test for its presence.
 */
package com.normelor.bingo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface IgnoreAnnotation {
}
