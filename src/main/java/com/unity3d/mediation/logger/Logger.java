/*
 * Static wrappers forward to one java.util.logging logger named UnityMediation, so every message
 * from these methods shares that logger's level and handlers.
 */
package com.unity3d.mediation.logger;

import java.util.logging.Level;

public final class Logger {
    /**
     * The logger is looked up once, when the class loads.
     */
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("UnityMediation");

    /**
     * The private constructor allows no instances; only the static methods are used.
     */
    private Logger() {
    }

    public static void finer(String message) {
        LOGGER.finer(message);
    }

    public static void fine(String message) {
        LOGGER.fine(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }

    public static void severe(String message) {
        LOGGER.severe(message);
    }

    public static void severe(String message, Throwable throwable) {
        LOGGER.log(Level.SEVERE, message, throwable);
    }

    /**
     * The throwable's toString becomes the message, and a null throwable yields the text "null"
     * through String.valueOf.
     */
    public static void severe(Throwable throwable) {
        LOGGER.log(Level.SEVERE, String.valueOf(throwable), throwable);
    }
}
