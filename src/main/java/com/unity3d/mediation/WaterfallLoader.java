/*
 * Declares the single operation that loads an ad unit's waterfall, reporting the outcome through a
 * ResultCallback and tagging tracking with the given session info, request id and start time.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.waterfallservice.Waterfall;

public interface WaterfallLoader {

    <L extends IMediationAdLoadListener, S extends IMediationAdShowListener,
        A extends IMediationAd<L, S>> void loadWaterfall(
            @NonNull Waterfall waterfall,
            @NonNull ResultCallback callback,
            @NonNull BaseAdUnit<L, S, A> adUnit,
            @NonNull TrackingSessionInfo sessionInfo,
            @NonNull String requestId,
            @NonNull long startMillis
    );

}
