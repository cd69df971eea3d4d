package com.unity3d.mediation.mediationadapter.ad;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * One ad from an adapter. L and S name the listener kinds the ad expects; the methods take the
 * base listener types.
 */
public interface IMediationAd<L extends IMediationAdLoadListener, S extends IMediationAdShowListener> {
    /**
     * Takes the base listener type, so an implementation must cast the listener to use L's or S's
     * methods.
     */
    void load(@NonNull IMediationAdLoadListener listener);

    void show(@NonNull Context context, @NonNull IMediationAdShowListener listener);

    @NonNull
    String getAdSourceInstance();
}
