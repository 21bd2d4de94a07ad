/*
 * Stand-in for ActiveAndroid's @Table, part of the small ORM replacement in stubs/ (the library is
 * not served by any registry). Names the SQLite table a Model subclass is stored in.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
