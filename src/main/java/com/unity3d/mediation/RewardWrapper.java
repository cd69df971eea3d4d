/*
 * Forwards type and amount to the IMediationReward it holds, both returned as strings.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward;

/**
 * The reward an ad network granted, as handed to IRewardedAdShowListener.onAdRewarded.
 */
public class RewardWrapper {

    @NonNull public final IMediationReward reward;

    public RewardWrapper(@NonNull IMediationReward reward) {
        this.reward = reward;
    }

    @NonNull
    public String getType() {
        return reward.getType();
    }

    @NonNull
    public String getAmount() {
        // Returned as an unparsed String; a caller that needs a number must parse it.
        return reward.getAmount();
    }
}
