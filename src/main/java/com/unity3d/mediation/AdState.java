package com.unity3d.mediation;

/**
 * State of an ad unit: UNLOADED -> LOADING -> LOADED -> SHOWING -> UNLOADED.
 */
public enum AdState {
    /**
     * A load starts only from here, and failures return here.
     */
    UNLOADED,
    LOADING,
    LOADED,
    SHOWING
}
