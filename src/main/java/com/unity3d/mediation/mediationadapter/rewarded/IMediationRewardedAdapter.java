/*
 * Reached per ad network through MediationAdaptersProvider.getRewardAdAdapter and
 * MediationAdaptersManager.
 */
package com.unity3d.mediation.mediationadapter.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

/**
 * Creates an ad network's rewarded ads.
 */
public interface IMediationRewardedAdapter {
    /**
     * Returns the raw IMediationAd type rather than IMediationRewardedAd, so callers get no
     * rewarded listener typing from it.
     */
    @NonNull
    IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration);
}
