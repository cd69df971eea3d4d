/*
 * Checks the AdColony settings taken from the mediation configuration, starts the SDK through a
 * wrapper, and fetches header bidding tokens. initialize checks the app id and then the zone list.
 * It hands the wrapper a listener that reports back to the caller, and then stores the
 * configuration in the companion's lastConfiguration. getHeaderBiddingToken reuses that shared
 * configuration to start AdColony with its zones before it collects signals. A token requested
 * before any initialize gets past its checks therefore uses the all-null default.
 */
package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import com.adcolony.sdk.AdColony
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyMediationAdapter
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationAdapter
import com.unity3d.mediation.errors.AdapterInitializationError
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration

class AdColonyInitializationAdapter : IMediationInitializationAdapter {

    val logTag: String? = AdColonyInitializationAdapter::class.simpleName
    private val sdkWrapper: MediationAdapter = AdColonyMediationAdapter()
    companion object {
        // Shared by every instance of this adapter, and it starts with every field null.
        internal var lastConfiguration = AdColonyConfiguration(null, null, null, null, null, null)
    }

    override fun getHeaderBiddingToken(
        context: Context,
        listener: IHeaderBiddingTokenFetchListener
    ) {
        // The listener is null here, so the result of this start is not reported to anyone, and
        // signal collection follows at once.
        sdkWrapper.initializeWithConfiguredZones(
            context,
            lastConfiguration,
            null
        )
        AdColony.collectSignals(AdColonyHeaderBiddingListener(listener))
    }

    override fun initialize(context: Context, listener: IMediationInitializationListener, parameters: MediationAdapterConfiguration) {
        val adColonyConfig = AdColonyConfiguration.fromConfiguration(parameters)
        // An empty app id or zone list fails before the SDK is touched, and lastConfiguration keeps its
        // previous value.
        if (adColonyConfig.getAppId().isEmpty()) {
            listener.onFailed(
                AdapterInitializationError.ADAPTER_PARAM_FAILURE,
                "$logTag AdColony's initialization not started. Ensure adColony's applicationId is populated on the dashboard."
            )
            return
        }
        if (adColonyConfig.getConfiguredZoneIds().isEmpty()) {
            listener.onFailed(
                AdapterInitializationError.ADAPTER_PARAM_FAILURE,
                "$logTag AdColony's initialization not started. zoneID list is empty."
            )
            return
        }

        sdkWrapper.initialize(
            context,
            adColonyConfig,
            AdColonyInitializationListener(listener, this)
        )
        // This is stored as soon as the wrapper's initialize returns, whatever its listener later
        // reports, so later token fetches use these zones.
        lastConfiguration = adColonyConfig
    }
}
