/*
 * Checked exception for a receipt that could not be parsed.
 */
package com.talnerix.epsi.service.fiscal.receipt;

public class ReceiptException extends Exception {

    public ReceiptException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
