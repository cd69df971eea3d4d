/*
 * Holds the app-wide AdMob interstitial reference and the empty callback type passed to its load
 * callback.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdMobState extends Activity {
    public interface AdMobCallback {
    }

    public static InterstitialAd interstitialAd;
}
