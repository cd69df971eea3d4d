/*
 * Creates AdColony interstitial ads for the mediation layer. Each ad gets a fresh holder from this
 * adapter's factory and zone settings parsed from the mediation configuration.
 */
package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyMediationAdapter;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationAdapter;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter;

public class AdColonyInterstitialAdapter implements IMediationInterstitialAdapter {

    /**
     * One factory per adapter instance. Ads created here reach back through their adapter field to
     * use it for initialization and zone checks.
     */
    public final MediationAdapter holderFactory = new AdColonyMediationAdapter();

    @NonNull
    @Override
    public IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration) {
        // A new holder for every ad, so load and show listeners are not shared between ads.
        MediationInterstitialAd holderAd = holderFactory.createInterstitialAd();

        AdColonyConfiguration params = AdColonyConfiguration.fromConfiguration(configuration);

        return new AdColonyInterstitialAd(this, context, params, holderAd);

    }
}
