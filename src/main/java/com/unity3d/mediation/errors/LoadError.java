package com.unity3d.mediation.errors;

/**
 * Why an ad unit failed to load, as passed to the load listeners.
 */
public enum LoadError {
    /**
     * UNKNOWN covers any failure that fits none of the other values.
     */
    NETWORK_ERROR,
    NO_FILL,
    SDK_NOT_INITIALIZED,
    UNKNOWN
}
