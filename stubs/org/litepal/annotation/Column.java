// Stand-in for LitePal 1.x (org.litepal): the column annotation of its ORM. Not served by Maven Central.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a model field: a UNIQUE constraint, and the DEFAULT the table gives rows saved
 * without a value for the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean unique() default false;

    String defaultValue() default "";
}
