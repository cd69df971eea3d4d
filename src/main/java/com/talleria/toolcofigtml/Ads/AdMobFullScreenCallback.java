/*
 * Handles full-screen events for an AdMob interstitial; AdMobInterstitialLoadCallback attaches it
 * after the load. On dismissal and on show failure it only checks that the load callback's
 * callback is non-null, and throws NullPointerException if it is null.
 */
package com.talleria.toolcofigtml.Ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

public class AdMobFullScreenCallback extends FullScreenContentCallback {
    public final AdMobInterstitialLoadCallback loadCallback;

    public AdMobFullScreenCallback(AdMobInterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Objects.requireNonNull(loadCallback.callback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        Objects.requireNonNull(loadCallback.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clears the shared reference once the ad is on screen, so AdMobState no longer holds a
        // displayed ad.
        AdMobState.interstitialAd = null;
    }
}
