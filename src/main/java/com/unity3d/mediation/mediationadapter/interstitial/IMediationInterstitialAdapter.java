/*
 * Reached per ad network through MediationAdaptersProvider.getInterstitialAdAdapter and
 * MediationAdaptersManager.
 */
package com.unity3d.mediation.mediationadapter.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

/**
 * Creates an ad network's interstitial ads.
 */
public interface IMediationInterstitialAdapter {
    /**
     * Returns the raw IMediationAd type rather than IMediationInterstitialAd, so callers get no
     * interstitial listener typing from it.
     */
    @NonNull
    IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration);
}
