/*
 * Receives the result of an AdMob interstitial load. On success it stores the ad in AdMobState,
 * passes it to SpecialsBridge.interstitialAdShow with the stored activity, and attaches an
 * AdMobFullScreenCallback. On failure it does nothing.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

public class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final AdMobState.AdMobCallback callback;

    public AdMobInterstitialLoadCallback(Activity activity, AdMobState.AdMobCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Stored first, because the line that attaches the full-screen callback reads the ad back
        // from this static field.
        AdMobState.interstitialAd = interstitialAd;

        if (interstitialAd != null) {

            SpecialsBridge.interstitialAdShow(interstitialAd,activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        Log.i("ContentValues", "onAdLoaded");

        AdMobState.interstitialAd.setFullScreenContentCallback(new AdMobFullScreenCallback(this));

    }

    /**
     * A failed load is ignored, so AdMobState.interstitialAd keeps whatever value it held before.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

    }
}
