/*
 * Declares a type-level annotation kept at runtime, carrying a single string value that reflection
 * can read and that defaults to empty.
 */
package com.normelor.bingo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value() default "";
}
