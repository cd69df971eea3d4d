package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.waterfallservice.WaterfallTask;

/**
 * This class should be invoked externally only by the Waterfall task once an ad has been loaded. Notice that this object is associated with an ad instance.
 */
public class InterstitialLoadListener implements IMediationInterstitialLoadListener {

    @NonNull public final WaterfallTask loadHolder;
    @NonNull public final IMediationInterstitialAd ad;

    public InterstitialLoadListener(@NonNull WaterfallTask loadHolder, @NonNull IMediationInterstitialAd ad) {
        this.loadHolder = loadHolder;
        this.ad = ad;
    }


    /**
     * Callback to be registered when the {@link IMediationInterstitialAd} is successfully loaded.
     */
    @Override
    public void onLoaded() {
        // The flag and the ad are set before countDown, so the thread waiting on the latch sees
        // both once await returns.
        loadHolder.loaded = true;
        loadHolder.result = ad;
        loadHolder.latch.countDown();
    }

    /**
     * @param loadError The type of failure that occurred within the Unity Waterfall.
     * @param message   The generic message related to the error that occurred.
     */
    @Override
    public void onFailed(@NonNull AdapterLoadError loadError, @NonNull String message) {
        // Failures are passed to the task unchanged.
        loadHolder.fail(loadError, message);
    }
}
