package com.unity3d.mediation.s2s;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Sends server-to-server redeem callbacks when a rewarded ad grants its reward.
 */
public interface S2SClient {
    void sendRedeemCallbacks(@NonNull S2SRedeemData redeemData, @NonNull String appId, @NonNull String adUnitId,
            @NonNull String waterfallId, @NonNull String lineItemId, @NonNull AdNetwork adNetwork,
            @NonNull String instanceId);
}
