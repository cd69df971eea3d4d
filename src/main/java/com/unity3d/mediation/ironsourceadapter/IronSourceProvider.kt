/*
 * Exposes ironSource's adapters to the mediation layer. Each getter returns a new adapter
 * instance, the network id comes from the companion, and the SDK version is read from ironSource's
 * utilities on every call.
 */
package com.unity3d.mediation.ironsourceadapter

import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.MediationAdaptersProvider
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter

class IronSourceProvider : MediationAdaptersProvider() {
    companion object AdapterInfo {
        internal val adNetwork: AdNetwork = AdNetwork.IRONSOURCE
    }

    override fun getAdNetwork(): AdNetwork = adNetwork

    /**
     * Queried on each call rather than cached.
     */
    override fun getAdNetworkSdkVersion(): String = IronSourceUtils.getSDKVersion()

    override fun getInitializationAdapter(): IMediationInitializationAdapter =
        IronSourceInitializationAdapter()

    override fun getInterstitialAdAdapter(): IMediationInterstitialAdapter =
            IronSourceInterstitialAdapter()

    override fun getRewardAdAdapter(): IMediationRewardedAdapter = IronSourceRewardedAdapter()

    /**
     * A fixed string that matches the AdColony provider's version, and it does not follow the
     * ironSource SDK.
     */
    override fun getAdapterVersion(): String = "0.4.0"
}
