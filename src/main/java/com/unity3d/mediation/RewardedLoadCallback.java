/*
 * Passes one rewarded adapter's load outcome to a WaterfallTask. Success stores the ad in the task
 * and releases its latch. Failure forwards the error and message to the task's fail method.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.waterfallservice.WaterfallTask;

public class RewardedLoadCallback implements IMediationRewardedLoadListener {
    public final WaterfallTask waterfall;
    public final IMediationRewardedAd ad;

    public RewardedLoadCallback(WaterfallTask waterfall, IMediationRewardedAd ad) {
        this.waterfall = waterfall;
        this.ad = ad;
    }

    @Override
    public void onLoaded() {
        // The result fields are set before the latch is counted down, so the released step finds
        // loaded true and the ad in result.
        waterfall.loaded = true;
        waterfall.result = ad;
        // Releases the waiting waterfall step. It is called only on success; failures go through
        // fail instead.
        waterfall.latch.countDown();
    }

    @Override
    public void onFailed(@NonNull AdapterLoadError error, @NonNull String message) {
        waterfall.fail(error, message);
    }
}
