/*
 * Keeps the Facebook native ad currently being loaded, plus an empty callback type for
 * interstitial listeners.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;

import com.facebook.ads.NativeAd;

public class FacebookAdState extends Activity {
    public interface FacebookCallback{

    }
    public static NativeAd nativeAd;
}
