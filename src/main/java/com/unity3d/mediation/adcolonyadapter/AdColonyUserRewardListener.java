/*
 * AdColony calls onReward when a user earns a reward. The listener then reads the show listener
 * that the shared AdColonyRewardedAd holder has at that moment and wraps the reward in
 * AdColonyMediationReward before passing it on.
 */
package com.unity3d.mediation.adcolonyadapter;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyMediationReward;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

/**
 * Hands AdColony's reward for the shown rewarded ad on to that ad's show listener.
 */
public class AdColonyUserRewardListener implements AdColonyRewardListener {

    @NonNull
    public final AdColonyRewardedAd holder;

    public AdColonyUserRewardListener(@NonNull AdColonyRewardedAd holder) {
        this.holder = holder;
    }

    @Override
    public void onReward(@NonNull AdColonyReward reward) {
        // The listener is read when the reward arrives rather than when this object is built, so a
        // show listener set on the holder later is still the one told.
        IMediationRewardedShowListener showListener = holder.showListener;
        // When the holder has no show listener, the reward is not passed anywhere.
        if (showListener != null) {
            showListener.onUserRewarded(new AdColonyMediationReward(reward));
        }
    }
}
