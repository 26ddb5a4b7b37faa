package com.talnerix.epsi.service.exception;

/**
 * Error codes carried by EpsiException; getMessage gives the text that starts its message.
 */
public enum ErrorCode {
    UNKNOWN_ERROR("Unknown error");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
