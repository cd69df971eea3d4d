/*
 * Adapts an AdColony reward to the mediation reward interface, giving the amount converted with
 * String.valueOf and the type as the reward name.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyReward;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward;

public class AdColonyMediationReward implements IMediationReward {
    @NonNull
    public final AdColonyReward reward;

    public AdColonyMediationReward(@NonNull AdColonyReward reward) {
        this.reward = reward;
    }

    @Override
    @NonNull
    public String getAmount() {
        return String.valueOf(reward.getRewardAmount());
    }

    @Override
    @NonNull
    public String getType() {
        return reward.getRewardName();
    }
}
