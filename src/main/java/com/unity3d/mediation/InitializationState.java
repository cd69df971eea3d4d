package com.unity3d.mediation;

/**
 * State of the SDK's initialization.
 */
public enum InitializationState {
    /**
     * AdUnitLoadTask treats both states other than INITIALIZED as waiting.
     */
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
