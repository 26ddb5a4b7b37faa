/*
 * Checked exception for an unrecognized payment or document type name.
 */
package com.talnerix.epsi.service.fiscal.receipt;

public class PaymentTypeException extends Exception {

    public PaymentTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
