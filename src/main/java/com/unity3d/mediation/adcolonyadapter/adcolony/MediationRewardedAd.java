package com.unity3d.mediation.adcolonyadapter.adcolony;

/**
 * The interface which represents interaction of the application with AdColony Rewarded Ads.
 */
public interface MediationRewardedAd {
}
