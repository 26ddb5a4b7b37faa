package com.talnerix.epsi.service.config.annotations;

/**
 * This class represents the convertible API parameter value
 * Mainly used for SET and GET purposes
 * By default all parameters should come as String or Object (can be converted to string)
 * When retrieved, this can be converted to any desired type
 * This is used to perform correct datatype conversions from saved properties (that can only be string)
 */
public class ParameterValue<T> {
    private final T value;

    public ParameterValue(T value) {
        this.value = value;
    }

    /**
     * Throws NullPointerException for a null value; every conversion below goes through this
     * method.
     */
    @Override
    public String toString() {
        return value.toString();
    }

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    public Integer toInt() {
        return Integer.valueOf(this.toString());
    }

    /**
     * Parse failures count as false instead of propagating.
     */
    private Boolean isIntBoolean() {
        try {
            return this.toInt() == 1;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * True for "true" in any letter case, or for a value that parses to 1. For example, "yes" and
     * "2" give false.
     */
    public Boolean toBoolean() {
        return Boolean.valueOf(this.toString()) || this.isIntBoolean();
    }

    public Byte toByte() {
        return Byte.valueOf(this.toString());
    }
}
