package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/**
 * Told the outcome of RewardedAd.load. A loaded ad is reported on the main thread.
 */
public interface IRewardedAdLoadListener {

    void onRewardedLoaded(RewardedAd ad);

    /**
     * After a failure the ad unit is back to UNLOADED, so the same ad can be loaded again.
     */
    void onRewardedFailedLoad(RewardedAd ad, LoadError error, String msg);
}
