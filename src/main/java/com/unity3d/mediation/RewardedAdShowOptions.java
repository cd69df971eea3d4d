package com.unity3d.mediation;

import androidx.annotation.Nullable;

import com.unity3d.mediation.s2s.S2SRedeemData;

/**
 * Options for RewardedAd.show. With redeem data set, the reward is also redeemed server to server.
 */
public class RewardedAdShowOptions {

    @Nullable private S2SRedeemData s2sRedeemData;

    public void setS2SRedeemData(@Nullable S2SRedeemData s2sRedeemData) {
        // Null clears the redeem data, so the reward is not redeemed server to server.
        this.s2sRedeemData = s2sRedeemData;
    }

    @Nullable
    public S2SRedeemData getS2SRedeemData() {
        return s2sRedeemData;
    }
}
