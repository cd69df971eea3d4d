package com.unity3d.mediation.errors;

/**
 * Why the SDK failed to initialize, as passed to IInitializationListener.onInitializationFailed.
 */
public enum SdkInitializationError {
    /**
     * The only value, so every initialization failure is reported as UNKNOWN.
     */
    UNKNOWN
}
