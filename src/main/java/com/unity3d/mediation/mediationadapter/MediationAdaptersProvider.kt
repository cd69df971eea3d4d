/*
 * The manager keys each provider by the network passed at registration, but AdapterInfo takes its
 * network from getAdNetwork, so if the two differ, the info reports the provider's own network.
 * The version getters feed AdapterInfo, and the three adapter getters back the manager's lookups.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter

/**
 * What an ad network's adapter registers with [MediationAdaptersManager].
 */
abstract class MediationAdaptersProvider {
    abstract fun getAdNetwork(): AdNetwork

    abstract fun getAdNetworkSdkVersion(): String

    abstract fun getInitializationAdapter(): IMediationInitializationAdapter

    abstract fun getInterstitialAdAdapter(): IMediationInterstitialAdapter

    abstract fun getRewardAdAdapter(): IMediationRewardedAdapter

    abstract fun getAdapterVersion(): String
}
