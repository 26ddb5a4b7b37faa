/*
 * One unit of fiscal work that may throw FiscalException or any other exception.
 */
package com.talnerix.epsi.spi.fiscal;

public interface FiscalCallable {
    
    public void call() throws FiscalException, Exception;
}
