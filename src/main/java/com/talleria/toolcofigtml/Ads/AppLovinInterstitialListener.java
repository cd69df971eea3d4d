/*
 * Interstitial listener for AppLovin. It shows the ad in AppLovinState as soon as the load
 * finishes and logs each event under the "Applovin" tag. On hide, load failure and display failure
 * it only checks that the callback is non-null.
 */
package com.talleria.toolcofigtml.Ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Objects;

public class AppLovinInterstitialListener implements MaxAdListener {
    public final AppLovinState.AdCallback callback;


    public AppLovinInterstitialListener(AppLovinState.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reads the ad from AppLovinState rather than the MaxAd argument, so it shows whichever
        // interstitial AdManager stored last. isReady guards against showing one that cannot be
        // displayed yet.
        if (AppLovinState.interstitialAd != null && AppLovinState.interstitialAd.isReady()) {

            AppLovinState.interstitialAd.showAd();
        }

        Log.e("Applovin", "ADS SID LOADED");

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.e("Applovin", "ADS SID onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Throws NullPointerException only if the listener was built with a null callback;
        // otherwise it does nothing.
        Objects.requireNonNull(callback);
        Log.e("Applovin", "ADS SID onAdHidden");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.e("Applovin", "ADS SID onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Objects.requireNonNull(callback);
        // The log holds the error code and message; no retry or other follow-up action is taken.
        Log.e("Applovin", "ADS SID onAdLoadFailed" + error.getCode() + " :: " + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Objects.requireNonNull(callback);
        Log.e("Applovin", "ADS SID onAdDisplayFailed" + error.getMessage() + " :: " + error.getCode());
    }
}
