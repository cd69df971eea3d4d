/*
 * Picks one ad network per format from the type strings on MyApplication and starts loading a
 * native, interstitial or banner ad into the given activity. Each branch builds the network's ad
 * object with the matching MyApplication unit id and attaches a listener from this package, and
 * that listener does the rest when the load ends. Objects that later callbacks need are kept in
 * static fields of AppLovinState, FacebookAdState and IronSourceState, so only one of each is
 * tracked app-wide. Interstitial listeners show the ad as soon as it loads, so calling
 * loadInterstitialAd is in effect a request to show one.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.open.MyApplication;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.UnityMediation;

public class AdManager {
    /**
     * Fills the native slot for the chosen network. The type is matched case-insensitively, so
     * "AdMob" and "admob" both select AdMob. A value that matches no branch loads nothing. A null
     * nativeType throws NullPointerException.
     */
    public static void loadNativeAd(Activity activity) {
        if (MyApplication.nativeType.equalsIgnoreCase("admob")) {
            new AdLoader.Builder(activity, MyApplication.nativeAdmob)
                    .forNativeAd(new AdMobNativeAdListener(activity))
                    .withAdListener(new AdMobAdListener())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else if (MyApplication.nativeType.equalsIgnoreCase("facebook")) {

            // The ad is stored in FacebookAdState before loading because FacebookNativeAdListener
            // renders only when the loaded ad is this same instance. A later call replaces the
            // field, so callbacks for the older ad are ignored.
            NativeAd nativeAd = new NativeAd(activity, MyApplication.facebookNative);
            FacebookAdState.nativeAd = nativeAd;
            FacebookNativeAdListener listener = new FacebookNativeAdListener(activity);

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .build());
        } else if (MyApplication.nativeType.equalsIgnoreCase("applovin")) {
            // The container must already exist in the activity's layout, because
            // AppLovinNativeAdListener adds the rendered view to it.
            final FrameLayout layout = activity.findViewById(R.id.frame_native);
            // The loader is kept statically so that the listener can later destroy the previous
            // native ad through it.
            AppLovinState.nativeAdLoader = new MaxNativeAdLoader(MyApplication.nativeApplovin, activity);
            AppLovinState.nativeAdLoader.setNativeAdListener(new AppLovinNativeAdListener(layout, activity));

            AppLovinState.nativeAdLoader.loadAd();
        }
    }

    /**
     * Loads a full-screen ad for the network named by interType; each listener shows the ad when
     * it arrives. The callbacks created here are empty anonymous implementations whose only role
     * is to be non-null for the listeners' requireNonNull checks.
     */
    public static void loadInterstitialAd(Activity activity) {
        if (MyApplication.interType.equalsIgnoreCase("admob")) {

            // The load callback gets the activity because it needs one to show the ad once loading
            // finishes.
            AdMobInterstitialLoadCallback loadCallback = new AdMobInterstitialLoadCallback(activity, new AdMobState.AdMobCallback() {
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, MyApplication.interstitialAdmob, adRequest, loadCallback);

        } else if (MyApplication.interType.equalsIgnoreCase("facebook")) {

            FacebookAdState.FacebookCallback callback = new FacebookAdState.FacebookCallback() {
            };

            // Unlike the native path, this interstitial is not stored statically; only its
            // listener holds it, and it calls show on load.
            com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, MyApplication.facebookInterstitial);

            FacebookInterstitialListener adListener = new FacebookInterstitialListener(callback, interstitialAd);




            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } else if (MyApplication.interType.equalsIgnoreCase("ironsource")) {
            IronSourceState.IronSourceCallback callback = new IronSourceState.IronSourceCallback() {
            };
            // Initialises ironSource for the interstitial unit only, on every call, before the
            // listener is set and the load is requested.
            IronSource.init(activity, MyApplication.ironsourceId, IronSource.AD_UNIT.INTERSTITIAL);

            IronSource.setInterstitialListener(new IronSourceInterstitialListener(callback));
            IronSource.loadInterstitial();

        } else if (MyApplication.interType.equalsIgnoreCase("unity")) {
            UnityAdState.UnityCallback callback = new UnityAdState.UnityCallback() {};
            // Initialisation is started and the load follows at once without waiting for
            // UnityInitListener.
            UnityMediation.initialize(InitializationConfiguration.builder().setGameId(UnityAdState.gameId).setInitializationListener(new UnityInitListener()).build());

            // The ad is a local; UnityInterstitialLoadListener receives it again in
            // onInterstitialLoaded and shows it there.
            final com.unity3d.mediation.InterstitialAd interstitialAd = new com.unity3d.mediation.InterstitialAd(activity, "Interstitial_Android");
            interstitialAd.load(new UnityInterstitialLoadListener(callback));
        } else if (MyApplication.interType.equalsIgnoreCase("applovin")) {
            AppLovinState.AdCallback callback = new AppLovinState.AdCallback() {

            };

            // Any exception thrown while creating, wiring or starting the load is caught and
            // dropped, so the caller goes on without an interstitial.
            try {
                AppLovinState.interstitialAd = new MaxInterstitialAd(MyApplication.interstitialApplovin, activity);
                AppLovinState.interstitialAd.setListener(new AppLovinInterstitialListener(callback));
                AppLovinState.interstitialAd.loadAd();
            } catch (Exception ee) {

            }

        }
    }

    /**
     * Adds a banner to the activity's bannerAd container, or to the content root for AppLovin, and
     * starts its load.
     */
    public static void loadBannerAd(Activity activity) {
        if (MyApplication.bannerType.equalsIgnoreCase("admob")) {
            BaseAdView mAdView = new AdView(activity);
            mAdView.setAdUnitId(MyApplication.bannerAdmob);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the screen width from pixels to dp for the adaptive size: 1080 px at
            // density 2.625 gives 411.43, which the cast truncates to 411.
            int adWidth = (int) (widthPixels / density);
            // The height is chosen by AdMob for the current orientation; after a rotation the size
            // is not recomputed unless this method runs again.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            mAdView.setAdSize(adSize);

            RelativeLayout bannerContainer = activity.findViewById(R.id.bannerAd);
            bannerContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdMobBannerListener());
            mAdView.loadAd(adRequest);
        } else if (MyApplication.bannerType.equalsIgnoreCase("facebook")) {

            RelativeLayout bannerContainer = activity.findViewById(R.id.bannerAd);

            // The Facebook banner uses the 90-dp height and is attached before loading, with no
            // listener.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, MyApplication.facebookBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            bannerContainer.addView(adView);
            adView.loadAd();

        } else if (MyApplication.bannerType.equalsIgnoreCase("ironsource")) {

            // A layout kept from an earlier call is reused instead of creating and loading a new
            // banner.
            IronSourceBannerLayout bannerLayout = IronSourceState.bannerLayout;
            RelativeLayout bannerContainer = activity.findViewById(R.id.bannerAd);
            bannerContainer.setVisibility(View.VISIBLE);

            // First call: init for banners, create the SMART banner and load it; the listener adds
            // it to the container when the load succeeds.
            if (bannerLayout == null) {
                IronSource.init(activity, MyApplication.ironsourceId, IronSource.AD_UNIT.BANNER);
                IronSourceState.bannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART);
                IronSourceState.bannerLayout.setBannerListener(new IronSourceBannerListener(bannerContainer, activity));
                IronSource.loadBanner(IronSourceState.bannerLayout);
            } else {
                IronSourceState.reuseBanner(bannerLayout, bannerContainer);
                bannerContainer.addView(IronSourceState.bannerLayout);

            }

        } else if (MyApplication.bannerType.equalsIgnoreCase("applovin")) {

            // Each call creates a new MaxAdView and overwrites the static reference; any earlier
            // one stays wherever it was attached.
            AppLovinState.bannerAd = new MaxAdView(MyApplication.bannerApplovin, activity);
            AppLovinState.bannerAd.setListener(new AppLovinBannerListener());

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height comes from the banner_height dimension, and Gravity.BOTTOM pins the view
            // to the bottom of the content frame.
            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);

            AppLovinState.bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));

            AppLovinState.bannerAd.setBackgroundColor(activity.getResources().getColor(R.color.white));

            // The banner goes into android.R.id.content rather than the bannerAd container, so it
            // overlays the activity's views.
            ViewGroup rootView = activity.findViewById(android.R.id.content);
            rootView.addView(AppLovinState.bannerAd);

            AppLovinState.bannerAd.loadAd();

        }

    }
}
