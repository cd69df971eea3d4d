/*
 * Providers are kept in a concurrent map keyed by ad network, and registering a network a second
 * time replaces its provider. The three adapter getters throw IllegalArgumentException for a
 * network that has no provider, while getInfoForAdNetwork returns null instead, so callers can
 * check for a provider without catching.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * The adapters registered for each ad network (see AdColonyInitializer).
 */
object MediationAdaptersManager {
    private val providers = ConcurrentHashMap<AdNetwork, MediationAdaptersProvider>()

    fun registerAdNetwork(adNetwork: AdNetwork, provider: MediationAdaptersProvider) {
        providers[adNetwork] = provider
    }

    /**
     * This is the shared lookup behind the three adapter getters, and its error message names the
     * missing network.
     */
    private fun providerFor(adNetwork: AdNetwork): MediationAdaptersProvider =
        providers[adNetwork] ?: throw IllegalArgumentException("No adapter is registered for $adNetwork")

    fun getInitializationAdapterForAdNetwork(adNetwork: AdNetwork): IMediationInitializationAdapter =
        providerFor(adNetwork).getInitializationAdapter()

    fun getInterstitialAdAdapterForAdNetwork(adNetwork: AdNetwork): IMediationInterstitialAdapter =
        providerFor(adNetwork).getInterstitialAdAdapter()

    fun getRewardedAdAdapterForAdNetwork(adNetwork: AdNetwork): IMediationRewardedAdapter =
        providerFor(adNetwork).getRewardAdAdapter()

    /**
     * A new AdapterInfo is built from the provider on each call, and the result is null when no
     * provider is registered.
     */
    fun getInfoForAdNetwork(adNetwork: AdNetwork): AdapterInfo? = providers[adNetwork]?.let {
        AdapterInfo(it.getAdNetwork(), it.getAdapterVersion(), it.getAdNetworkSdkVersion())
    }

    fun logAdapterInfo(adapterInfoList: List<AdapterSummary>) {
        // Writes one info line per summary, using the summary's toString.
        adapterInfoList.forEach { Logger.info("Adapter initialized: $it") }
    }
}
