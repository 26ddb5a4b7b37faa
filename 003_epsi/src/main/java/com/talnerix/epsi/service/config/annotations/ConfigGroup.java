/*
 * Class annotation, kept at run time, that names a settings group; the name defaults to empty.
 */
package com.talnerix.epsi.service.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigGroup {
    String name() default "";
}
