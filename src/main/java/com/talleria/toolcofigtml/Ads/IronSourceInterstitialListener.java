/*
 * Interstitial listener for ironSource that shows the ad under the "DefaultInterstitial" placement
 * as soon as it is ready. On load failure, close and show failure it only checks the callback for
 * null. Show success, clicks and opens are ignored.
 */
package com.talleria.toolcofigtml.Ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

public class IronSourceInterstitialListener implements InterstitialListener {
    public final IronSourceState.IronSourceCallback callback;

    public IronSourceInterstitialListener(IronSourceState.IronSourceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Objects.requireNonNull(callback);
    }

    @Override
    public void onInterstitialAdReady() {
        // Showing from the ready callback means each successful loadInterstitialAd call leads
        // straight to a displayed ad.
        IronSource.showInterstitial("DefaultInterstitial");
    }

    @Override
    public void onInterstitialAdClosed() {
        Objects.requireNonNull(callback);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Objects.requireNonNull(callback);
    }
    @Override
    public void onInterstitialAdClicked() {
    }
    @Override
    public void onInterstitialAdOpened() {
    }
}
