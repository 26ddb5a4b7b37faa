/*
 * Fixed detail keys for EpsiException.set, each mapped to the string stored in its detail map.
 */
package com.talnerix.epsi.service.exception;

public enum EpsiExceptionParam {
    PARAM_NAME("paramName"),
    REASON("reason"),
    HINT("hint");

    private final String name;
    
    EpsiExceptionParam(String paramName) {
        name = paramName;
    }

    public String getName() {
        return name;
    }
}
