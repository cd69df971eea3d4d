package com.unity3d.mediation.errors;

/**
 * Why an ad failed to show, as passed to the show listeners.
 */
public enum ShowError {
    /**
     * IronSource loaders report every show failure with this value.
     */
    AD_NOT_LOADED
}
