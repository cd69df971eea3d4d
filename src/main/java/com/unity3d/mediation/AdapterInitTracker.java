/*
 * Reports how one adapter's initialization ended. The clock starts when the tracker is built.
 * Whichever callback the adapter invokes computes the elapsed time, writes a log line with the
 * network and both versions, and sends one tracking event. The network name and both version
 * strings are resolved once in the constructor, so both callbacks report the same values. The
 * measured time covers everything since construction, so building the tracker early makes the
 * reported duration longer.
 */
package com.unity3d.mediation;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.tracking.TrackingReporter;

import java.util.Map;

/**
 * Monitors the initialization of an adapter.
 *
 */
public class AdapterInitTracker implements IMediationInitializationListener
{
    /**
     * Tracks one adapter's initialization. It measures elapsed time from construction and reports
     * success or failure to tracking, tagged with the game id and extras.
     */
    public final String adapterVersion;
    public final String sdkVersion;
    public final TrackingReporter trackingReporter;
    /**
     * Set by the field initializer, which runs before the constructor body. elapsedRealtime is a
     * monotonic clock, so wall-clock changes during initialization do not skew the duration.
     */
    public final long startTimeMillis = SystemClock.elapsedRealtime();
    public final String gameId;
    public final Map<String, String> extras;
    /**
     * Kept as the instantiation-service enum and converted with AdUtils.toAdNetwork only when an
     * event is sent.
     */
    public final Enums.AdNetworkName adNetwork;

    public AdapterInitTracker(@NonNull String gameId, @NonNull Map<String, String> extras,
                              @NonNull AdNetworkConfig adNetworkConfig,
                              @NonNull TrackingReporter trackingReporter)
    {
        this.adNetwork = adNetworkConfig.getAdNetworkName();
        this.adapterVersion = AdUtils.getAdapterVersion(adNetworkConfig.getAdNetworkName());
        this.sdkVersion = AdUtils.getAdNetworkSdkVersion(adNetworkConfig.getAdNetworkName());
        this.extras = extras;
        this.trackingReporter = trackingReporter;
        this.gameId = gameId;
    }

    @Override
    public void onFailed(AdapterInitializationError error, String message) {
        // Example: with startTimeMillis at 10000 and a failure at 12500, the event reports 2500
        // ms.
        long initializeTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
        Logger.warning(adNetwork + " adapter failed to initialize. Adapter Version: " + adapterVersion + ". SDK Version: " + sdkVersion + ".");
        // Unlike the success event, this one also carries the adapter's message and error.
        trackingReporter.trackAdapterInitFailed(gameId,
                "00000000-0000-0000-0000-000000000000",
                AdUtils.toAdNetwork(adNetwork),
                extras,
                initializeTimeMillis,
                message,
                error);
    }

    @Override
    public void onInitialized() {
        long initializeTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
        Logger.info(adNetwork + " adapter initialized. Adapter Version: " + adapterVersion + ". SDK Version: " + sdkVersion + ".");
        // Success is reported through the init-success event, with the same game id, network,
        // extras and duration fields as the failure path.
        trackingReporter.trackAdapterInitSuccess(gameId,
                "00000000-0000-0000-0000-000000000000",
                AdUtils.toAdNetwork(adNetwork),
                extras,
                initializeTimeMillis);
    }
}
