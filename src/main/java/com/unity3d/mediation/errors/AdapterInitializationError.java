package com.unity3d.mediation.errors;

/**
 * Why an adapter failed to initialize its ad network.
 */
public enum AdapterInitializationError {
    /**
     * Reported through IMediationInitializationListener.onFailed together with a message.
     */
    ADAPTER_AD_NETWORK_ERROR,
    ADAPTER_NOT_FOUND,
    ADAPTER_PARAM_FAILURE
}
