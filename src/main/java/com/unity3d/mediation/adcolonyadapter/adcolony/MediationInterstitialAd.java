package com.unity3d.mediation.adcolonyadapter.adcolony;

/**
 * The interface which represents interaction of the application with AdColony Interstitial Ads.
 */
public interface MediationInterstitialAd {
}
