/*
 * Checked exception that carries only a message, with no cause.
 */
package com.talnerix.epsi.service.exception;

public class ParameterNotFoundException extends Exception {

    public ParameterNotFoundException(String message) {
        super(message);
    }

}
