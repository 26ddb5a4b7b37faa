package com.talnerix.epsi.spi.fiscal;

/**
 * Exception, meaning the fiscal register configuration could not be found.
 */
public class FiscalNotFoundException extends Exception {
    
    /**
     * Not a subclass of FiscalException, so catching FiscalException does not catch this.
     */
    public FiscalNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
