package com.unity3d.mediation.errors;

/**
 * Why an adapter failed to load an ad.
 */
public enum AdapterLoadError {
    ADAPTER_NOT_FOUND,
    ADAPTER_PARAM_FAILURE,
    INITIALIZATION_ERROR,
    /**
     * IronSource loaders report every load failure as NO_FILL, whatever the cause.
     */
    NO_FILL,
    WATERFALL_LOAD_TIMEOUT
}
