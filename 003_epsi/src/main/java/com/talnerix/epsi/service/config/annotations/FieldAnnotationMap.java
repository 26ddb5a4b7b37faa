/*
 * Pairs a reflected Field with one Annotation on it. Both are fixed at construction, and the
 * getters return exactly the references that were passed in.
 */
package com.talnerix.epsi.service.config.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * One annotated field together with its annotation.
 */
public class FieldAnnotationMap {
    private final Field field;
    private final Annotation annotation;

    public FieldAnnotationMap(Field field, Annotation annotation) {
        this.field = field;
        this.annotation = annotation;
    }

    public Field getField() {
        return field;
    }

    public Annotation getAnnotation() {
        return annotation;
    }
}
