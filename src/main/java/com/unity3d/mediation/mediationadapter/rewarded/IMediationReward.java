package com.unity3d.mediation.mediationadapter.rewarded;

import androidx.annotation.NonNull;

/**
 * A reward an ad network granted for a rewarded ad.
 */
public interface IMediationReward {
    /**
     * May be empty: IronSource demand-only rewards give an empty amount and type.
     */
    @NonNull
    String getAmount();

    @NonNull
    String getType();
}
