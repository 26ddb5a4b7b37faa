package com.talnerix.epsi.spi.printing;

/**
 * Exception thrown by printing providers.
 */
public class PrintingException extends RuntimeException {
    
    /**
     * Unchecked, so providers can throw it from print methods that declare no exceptions.
     */
    public PrintingException(String message, Throwable cause) {
        super(message, cause);
    }
}
