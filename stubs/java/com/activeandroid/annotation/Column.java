/*
 * Stand-in for ActiveAndroid's @Column, part of the small ORM replacement in stubs/. Marks a field
 * that is stored in the column of the given name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
