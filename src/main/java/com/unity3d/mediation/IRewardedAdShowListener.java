package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/**
 * Told the events of RewardedAd.show, on the main thread, each with the ad unit's id.
 */
public interface IRewardedAdShowListener {

    /**
     * Unlike the interstitial listener, these events carry the ad unit's id instead of the ad.
     */
    void onAdShown(String adUnitId);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);

    void onAdFailedToShow(String adUnitId, ShowError error, String msg);

    /**
     * The reward's type and amount arrive as strings.
     */
    void onAdRewarded(String adUnitId, RewardWrapper reward);

    /**
     * impressionData is null when the service has impression reporting turned off.
     */
    void onAdImpression(String adUnitId, ImpressionData impressionData);
}
