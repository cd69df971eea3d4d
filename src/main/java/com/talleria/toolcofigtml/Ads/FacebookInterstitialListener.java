/*
 * Interstitial listener for Facebook Audience Network that holds the ad it was created for and
 * shows it when that ad finishes loading. On dismissal it only checks the callback for null.
 * Errors, clicks and impressions are ignored.
 */
package com.talleria.toolcofigtml.Ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Objects;

public class FacebookInterstitialListener implements InterstitialAdListener {

    public final InterstitialAd interstitialAd;
    public final FacebookAdState.FacebookCallback callback;

    public FacebookInterstitialListener(FacebookAdState.FacebookCallback callback, InterstitialAd interstitialAd) {

        this.callback = callback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial passed to the constructor, not the Ad argument; the two are the
        // same object when AdManager wires them.
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Objects.requireNonNull(callback);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
