/*
 * Checked exception for fiscal register failures, carrying a reason and optionally the underlying
 * cause.
 */
package com.talnerix.epsi.spi.fiscal;

/**
 * Fiscal register specific exception.
 */
public class FiscalException extends Exception {
    
    public FiscalException(String reason) {
        super(reason);
    }

    public FiscalException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
