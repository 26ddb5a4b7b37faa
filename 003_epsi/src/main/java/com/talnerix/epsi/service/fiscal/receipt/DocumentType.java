/*
 * Receipt kinds. parse matches names ignoring case and reports an unknown name as
 * PaymentTypeException with the original cause.
 */
package com.talnerix.epsi.service.fiscal.receipt;

public enum DocumentType {
    SALE, RETURN;

    public static DocumentType parse(String name) throws Exception {
        try{
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException ex){
            throw new PaymentTypeException("Invalid document type: " + name, ex);
        }
    }
}
