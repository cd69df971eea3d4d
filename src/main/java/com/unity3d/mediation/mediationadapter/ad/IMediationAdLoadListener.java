package com.unity3d.mediation.mediationadapter.ad;

import com.unity3d.mediation.errors.AdapterLoadError;

/**
 * Receives the result of an adapter's ad load.
 */
public interface IMediationAdLoadListener {
    /**
     * The IronSource loaders call either this or onFailed, once per load.
     */
    void onLoaded();

    void onFailed(AdapterLoadError error, String message);
}
