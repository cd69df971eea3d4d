/*
 * Turns AdColony's signal-collection callbacks into calls on the mediation token listener, passing
 * a successful signals string on unchanged as the header bidding token.
 */
package com.unity3d.mediation.adcolonyadapter

import com.adcolony.sdk.AdColonySignalsListener
import com.unity3d.mediation.errors.HeaderBiddingTokenError
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener

class AdColonyHeaderBiddingListener(private val listener: IHeaderBiddingTokenFetchListener) :
    AdColonySignalsListener() {
    override fun onSuccess(signals: String) {
        listener.onHeaderBiddingTokenReceived(signals)
    }

    /**
     * AdColony's failure callback carries no detail, so the error code and message are always the
     * same.
     */
    override fun onFailure() {
        listener.onHeaderBiddingTokenFailed(
            HeaderBiddingTokenError.AD_NETWORK_ERROR,
            "AdColony failed to retrieve header bidding token."
        )
    }
}
