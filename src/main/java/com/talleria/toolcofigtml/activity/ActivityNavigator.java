package com.talleria.toolcofigtml.activity;

import android.app.Activity;
import android.content.Intent;

import com.talleria.toolcofigtml.Ads.AdManager;

/**
 * The shared form of ListActivity's handlers: open a screen with one extra, then request an
 * interstitial.
 */
public class ActivityNavigator {

    /**
     * The target screen is started first; the interstitial is then requested for adActivity, which
     * need not be the same as from.
     */
    public static void startWithExtra(Activity from, Class<?> target, String key, String value, Activity adActivity) {
        ListActivity.startActivitySafely(from, new Intent(from, target).putExtra(key, value));
        AdManager.loadInterstitialAd(adActivity);
    }
}
