/*
 * Forwards initialization results from the SDK wrapper to the mediation listener, and passes
 * success through unchanged.
 */
package com.unity3d.mediation.adcolonyadapter

import com.unity3d.mediation.errors.AdapterInitializationError
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener

class AdColonyInitializationListener(private val listener : IMediationInitializationListener, private val adapter: AdColonyInitializationAdapter) : IMediationInitializationListener{

    /**
     * The incoming error and message are dropped, so callers always see ADAPTER_AD_NETWORK_ERROR
     * with the adapter's log tag.
     */
    override fun onFailed(error: AdapterInitializationError, msg: String) {
        listener.onFailed(
            AdapterInitializationError.ADAPTER_AD_NETWORK_ERROR,
            "${adapter.logTag} Initialization Failed."
        )
    }

    override fun onInitialized() { listener.onInitialized() }

}
