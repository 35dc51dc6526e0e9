package com.normelor.bingo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime and allowed on both fields and methods for reflective lookup.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PrimaryKey {
    String value() default "";
    // Defaults to false, so a key is not marked auto-increment unless set.
    boolean autoIncrement() default false;
    // When true the field name is the column name, whatever value() says.
    boolean useFieldName() default false;
}
