/*
 * Load listener for a Unity Mediation interstitial that shows the ad as soon as it loads. Show
 * events go to a listener built per load. On close, show failure and load failure it only checks
 * that the callback is non-null.
 */
package com.talleria.toolcofigtml.Ads;

import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

import java.util.Objects;

public class UnityInterstitialLoadListener implements IInterstitialAdLoadListener {

    public final UnityAdState.UnityCallback callback;

    public UnityInterstitialLoadListener(UnityAdState.UnityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        // The anonymous show listener captures the callback field, so its null checks use the same
        // callback as this load listener.
        IInterstitialAdShowListener showListener = new IInterstitialAdShowListener() {
            @Override
            public void onInterstitialShowed(InterstitialAd interstitialAd) {

            }

            @Override
            public void onInterstitialClicked(InterstitialAd interstitialAd) {

            }

            @Override
            public void onInterstitialClosed(InterstitialAd interstitialAd) {
                Objects.requireNonNull(callback);
            }

            @Override
            public void onInterstitialFailedShow(final InterstitialAd interstitialAd, ShowError showError, String message) {
                Objects.requireNonNull(callback);
            }
        };
        // Shows the instance passed to this callback, which is the one AdManager created and
        // loaded.
        interstitialAd.show(showListener);
    }

    @Override
    public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError loadError, String message) {
        // A load failure does nothing beyond the null check; the ad is not retried or kept.
        Objects.requireNonNull(callback);
    }
}
