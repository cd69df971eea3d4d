// Stand-in for the IronSource SDK entry point (com.ironsource.mediationsdk.IronSource), with the
// calls the app makes (interstitial, banner) and the demand-only calls the mediation adapter makes.
// Plain behaviour: a load answers its listener on the main thread, a show reports opened (and a
// reward for rewarded video) and then closed. Setting failNextLoad or failNextShow makes the next
// load or show report a failure instead.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /**
     * These test switches are not in the real SDK. The next load or show of any ad kind reads and
     * clears them.
     */
    public static volatile boolean failNextLoad;
    public static volatile boolean failNextShow;

    private static volatile boolean demandOnlyInitialized;
    private static volatile boolean interstitialReady;
    private static volatile InterstitialListener interstitialListener;
    private static volatile ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener demandOnlyRewardedListener;
    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewardedVideos = ConcurrentHashMap.newKeySet();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean takeFailNextLoad() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        return fail;
    }

    private static boolean takeFailNextShow() {
        boolean fail = failNextShow;
        failNextShow = false;
        return fail;
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No ads to show");
    }

    private static IronSourceError showFailed() {
        return new IronSourceError(520, "Show failed");
    }

    // The app's calls

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean fail = takeFailNextLoad();
        post(() -> {
            interstitialReady = !fail;
            InterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onInterstitialAdLoadFailed(noFill());
            } else {
                listener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial(String placementName) {
        boolean fail = takeFailNextShow() || !interstitialReady;
        interstitialReady = false;
        post(() -> {
            InterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onInterstitialAdShowFailed(showFailed());
            } else {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    /**
     * The size is ignored here, while the real SDK applies it to the banner.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean fail = takeFailNextLoad();
        post(() -> {
            if (banner.bannerListener == null) {
                return;
            }
            if (fail) {
                banner.bannerListener.onBannerAdLoadFailed(noFill());
            } else {
                banner.bannerListener.onBannerAdLoaded();
            }
        });
    }

    // The mediation adapter's demand-only calls

    public static void setConsent(boolean consent) {
    }

    /**
     * Empty here, while the real SDK records the metadata.
     */
    public static void setMetaData(String key, String value) {
    }

    /**
     * Only sets a flag here, while the real call initializes the demand-only SDK with the app key.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        demandOnlyInitialized = true;
    }

    /**
     * A bidding token once the demand-only SDK is initialized, null before.
     */
    public static String getISDemandOnlyBiddingData() {
        return demandOnlyInitialized ? "ironsource-bidding-data" : null;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        boolean fail = takeFailNextLoad();
        post(() -> {
            ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
            if (fail) {
                listener.onInterstitialAdLoadFailed(instanceId, noFill());
            } else {
                readyInterstitials.add(instanceId);
                listener.onInterstitialAdReady(instanceId);
            }
        });
    }

    /**
     * The adm is ignored here, so this loads the same as loadISDemandOnlyInterstitial, while the
     * real SDK loads the given ad markup.
     */
    public static void loadISDemandOnlyInterstitialWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyInterstitial(activity, instanceId);
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean fail = takeFailNextShow() || !readyInterstitials.remove(instanceId);
        post(() -> {
            ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
            if (fail) {
                listener.onInterstitialAdShowFailed(instanceId, showFailed());
            } else {
                listener.onInterstitialAdOpened(instanceId);
                listener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        boolean fail = takeFailNextLoad();
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedListener;
            if (fail) {
                listener.onRewardedVideoAdLoadFailed(instanceId, noFill());
            } else {
                readyRewardedVideos.add(instanceId);
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    /**
     * The adm is ignored here too, unlike the real SDK.
     */
    public static void loadISDemandOnlyRewardedVideoWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyRewardedVideo(activity, instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean fail = takeFailNextShow() || !readyRewardedVideos.remove(instanceId);
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedListener;
            if (fail) {
                listener.onRewardedVideoAdShowFailed(instanceId, showFailed());
            } else {
                listener.onRewardedVideoAdOpened(instanceId);
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
