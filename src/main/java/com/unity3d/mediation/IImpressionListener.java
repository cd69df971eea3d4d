package com.unity3d.mediation;

import androidx.annotation.Nullable;

/**
 * Told of each interstitial impression; impressionData is null when the service has impression
 * reporting turned off.
 */
public interface IImpressionListener {

    /**
     * Runs on whichever thread publishes the impression.
     */
    void onImpression(String adUnitId, @Nullable ImpressionData impressionData);
}
