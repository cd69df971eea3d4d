// Stand-in for the AdColony SDK entry point (com.adcolony.sdk.AdColony), with the calls the
// mediation adapter makes. Plain behaviour: configure accepts any non-empty app id, a request is
// filled (or, with failNextLoad set, not filled) on the main thread, signals are a fixed token
// handed over at once.
// failNextShow makes the next filled ad report itself expired when it is about to be shown.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    public static volatile boolean failNextLoad;
    public static volatile boolean failNextShow;

    static volatile AdColonyRewardListener rewardListener;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean configure(Application application, AdColonyAppOptions options, String appId, String... zoneIds) {
        return appId != null && !appId.isEmpty();
    }

    public static void setAppOptions(AdColonyAppOptions options) {
    }

    public static void collectSignals(AdColonySignalsListener listener) {
        listener.onSuccess("adcolony-signals");
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        boolean fail = failNextLoad;
        failNextLoad = false;
        post(() -> {
            if (fail) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            }
        });
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * A fixed string in this stub, unlike the SDK, which returns its own version.
     */
    public static String getSDKVersion() {
        return "0.0.0-stand-in";
    }
}
