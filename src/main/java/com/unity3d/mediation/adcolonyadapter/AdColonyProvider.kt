/*
 * Exposes AdColony's adapters to the mediation layer. Each getter builds a fresh initialization,
 * interstitial or rewarded adapter. The version getters report the fixed adapter version and the
 * SDK's version, which is queried at call time.
 */
package com.unity3d.mediation.adcolonyadapter

import com.adcolony.sdk.AdColony
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdapterSummary
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.MediationAdaptersProvider
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter

class AdColonyProvider : MediationAdaptersProvider() {
    companion object AdapterInfo {
        internal val adNetwork: AdNetwork = AdNetwork.ADCOLONY

        /** What AdColonyMediationAdapter logs once AdColony is configured. */
        @JvmField
        val adapterInfoList: List<AdapterSummary> = AdColonyProvider().run {
            // Built once when the companion loads, by creating a throwaway provider and reading
            // its network, adapter version and SDK version into a one-item list.
            listOf(AdapterSummary(getAdNetwork(), getAdapterVersion(), getAdNetworkSdkVersion()))
        }
    }

    override fun getAdNetwork(): AdNetwork = adNetwork

    override fun getAdNetworkSdkVersion(): String = AdColony.getSDKVersion()

    override fun getInitializationAdapter(): IMediationInitializationAdapter =
            AdColonyInitializationAdapter()

    override fun getInterstitialAdAdapter(): IMediationInterstitialAdapter =
            AdColonyInterstitialAdapter()

    override fun getRewardAdAdapter(): IMediationRewardedAdapter = AdColonyRewardedAdapter()

    /**
     * Hard-coded, and independent of the AdColony SDK version.
     */
    override fun getAdapterVersion(): String = "0.4.0"
}
