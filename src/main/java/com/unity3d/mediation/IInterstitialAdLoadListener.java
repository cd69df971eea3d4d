package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/**
 * Told the outcome of InterstitialAd.load. A loaded ad is reported on the main thread.
 */
public interface IInterstitialAdLoadListener {

    void onInterstitialLoaded(InterstitialAd ad);

    /**
     * After a failure the ad unit is back to UNLOADED, so the same ad can be loaded again.
     */
    void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String msg);
}
