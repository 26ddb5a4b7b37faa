/*
 * Accepted tender kinds. parse ignores case and wraps the IllegalArgumentException from valueOf in
 * a checked PaymentTypeException.
 */
package com.talnerix.epsi.service.fiscal.receipt;

public enum PaymentType {

    CASH, CARD, CHECK, GIFTCARD, TRANSFER;

    public static PaymentType parse(String name) throws PaymentTypeException {
        try{
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException ex){
            throw new PaymentTypeException("Invalid payment type: " + name, ex);
        }
    }
}
