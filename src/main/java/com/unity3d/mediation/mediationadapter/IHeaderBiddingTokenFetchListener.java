package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;

/**
 * Receives the result of one header bidding token request.
 */
public interface IHeaderBiddingTokenFetchListener {
    /**
     * Called on success; failures go to onHeaderBiddingTokenFailed instead.
     */
    void onHeaderBiddingTokenReceived(String token);

    void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error, String message);
}
