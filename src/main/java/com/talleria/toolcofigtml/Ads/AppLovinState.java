/*
 * Static holders for the AppLovin interstitial, native loader, current native ad and banner view,
 * shared between AdManager and the AppLovin listeners.
 */
package com.talleria.toolcofigtml.Ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

public class AppLovinState {
    public interface AdCallback{

    }

    public static MaxInterstitialAd interstitialAd;
    public static MaxNativeAdLoader nativeAdLoader;
    public static MaxAd nativeAd;
    public static MaxAdView bannerAd;
}
