package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/**
 * Told the events of InterstitialAd.show, on the main thread.
 */
public interface IInterstitialAdShowListener {

    void onInterstitialShowed(InterstitialAd ad);

    void onInterstitialClicked(InterstitialAd ad);

    /**
     * After this the ad can be loaded again.
     */
    void onInterstitialClosed(InterstitialAd ad);

    void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String msg);
}
