package com.unity3d.mediation;

/**
 * Raised when an ad unit's configuration cannot be fetched or does not fit the ad unit.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, so its stack trace survives.
     */
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
