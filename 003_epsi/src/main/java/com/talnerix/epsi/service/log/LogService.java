package com.talnerix.epsi.service.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the library's messages and errors to the "com.talnerix.epsi" java.util.logging logger.
 */
public class LogService {

    private static final Logger LOGGER = Logger.getLogger("com.talnerix.epsi");

    public static void log(String message) {
        LOGGER.info(message);
    }

    public static void log(Throwable throwable) {
        LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
    }
}
