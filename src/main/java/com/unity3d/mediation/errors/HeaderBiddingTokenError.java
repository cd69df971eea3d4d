package com.unity3d.mediation.errors;

/**
 * Why no header bidding token was returned for an ad network.
 */
public enum HeaderBiddingTokenError {
    /**
     * Passed to onHeaderBiddingTokenFailed together with a message.
     */
    AD_NETWORK_ERROR,
    AD_NETWORK_FAILED_TO_INITIALIZE,
    AD_NETWORK_INITIALIZING,
    AD_NETWORK_TIMED_OUT,
    NO_TOKEN
}
