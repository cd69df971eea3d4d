package com.unity3d.mediation.s2s;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The publisher's data for a server-to-server reward redeem callback: whom the reward is for and
 * any custom data to hand back to the publisher's server.
 */
public final class S2SRedeemData {
    @NonNull
    private final String userId;
    /**
     * Null means there is no custom data; userId, by contrast, is required.
     */
    @Nullable
    private final String customData;

    /**
     * Final class with final fields, so the values never change after construction.
     */
    public S2SRedeemData(@NonNull String userId, @Nullable String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getCustomData() {
        return customData;
    }
}
