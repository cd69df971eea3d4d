package com.unity3d.mediation.mediationadapter.ad;

import com.unity3d.mediation.errors.ShowError;

/**
 * Receives the show events of an adapter's ad.
 */
public interface IMediationAdShowListener {
    /**
     * The IronSource loaders call onShown and then onImpression when the ad opens.
     */
    void onShown();

    void onImpression();

    void onFailed(ShowError error, String message);
}
