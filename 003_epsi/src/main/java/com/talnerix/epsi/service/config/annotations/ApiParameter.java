/*
 * Field annotation kept at run time so reflection can read it. Every attribute is optional: the
 * strings default to empty and writeable defaults to true.
 */
package com.talnerix.epsi.service.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiParameter {
    String APIName() default "";

    boolean writeable() default true;

    String defaultValue() default "";

    String propertyName() default "";

}
