/*
 * Declares an annotation for fields, kept at runtime so reflection can read its one string value,
 * which defaults to empty.
 */
package com.normelor.bingo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value() default "";
}
