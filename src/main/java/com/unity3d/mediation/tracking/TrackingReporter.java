package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;

import java.util.Map;

/**
 * Records mediation lifecycle events such as init, load, show, bidding and waterfall; each method
 * reports one event kind with the identifiers that tie it to an ad unit and session.
 */
public interface TrackingReporter {

    /**
     * Nullable, so a null session id must be accepted.
     */
    void setInstallationId(@Nullable String installationId);

    /**
     * Toggles debug mode for the reporter as a whole, not per event.
     */
    void setDebugMode(boolean enabled);

    void trackWaterfallLoadedDepth(
            @NonNull String sessionId,
            @NonNull String adUnitId,
            @NonNull String adType,
            @NonNull String adapterVersion,
            int mediationAdapterMajorVersion,
            int mediationAdapterMinorVersion
    );

    void trackMediationInitCalled(
            @NonNull String adapterNetworkVersion,
            @NonNull String eventType
    );

    void trackSdkInitFailed(
            @NonNull String mediationAdapterVersion,
            @NonNull String adType,
            @NonNull String eventType
    );

    void trackInstantiationServiceParseFailure(
            @NonNull String adapterNetworkVersion,
            @NonNull String sessionId
    );

    /**
     * adapterConfig, mediationBidderVersion and error carry no NonNull mark, so null may be
     * passed, e.g. error on a successful init.
     */
    void trackAdapterInitFailed(
            @NonNull String adUnitId,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            Map<String, String> adapterConfig,
            long initDurationMs,
            String mediationBidderVersion,
            AdapterInitializationError error
    );

    void trackAdapterInitCalled(
            @NonNull String adUnitId,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            @NonNull Map<String, String> adapterConfig,
            @NonNull Enums.UsageType adUnitPurpose
    );

    /**
     * timeFromInit is a long duration measured from adapter initialization.
     */
    void trackAdapterLoadFailure(
            @NonNull String mediationBidderVersion,
            @NonNull String adapterNetworkVersion,
            @NonNull String sessionId,
            @NonNull String placementId,
            @NonNull AdNetwork adNetwork,
            @NonNull AdapterLoadError error,
            @NonNull String adapterNetworkErrorCode,
            long timeFromInit
    );

    void trackHeaderBiddingTokenFailure(
            @NonNull String adapterNetworkVersion,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            @NonNull HeaderBiddingTokenError error,
            @NonNull String adapterNetworkErrorCode,
            long timeFromInit
    );

    /**
     * adUnitPurpose is not marked NonNull here, unlike trackAdUnitShow, so callers may pass null.
     */
    void trackAdUnitLoaded(
            @NonNull String placementId,
            @NonNull AdUnitType adUnitType,
            @NonNull String adUnitId,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            @NonNull String mediationAdapterVersion,
            Enums.UsageType adUnitPurpose,
            long timeFromLoad
    );

    void trackAdLoadFailure(
            @NonNull String adapterNetworkVersion,
            @NonNull AdUnitType adUnitType,
            @NonNull String placementId,
            @NonNull String adUnitId,
            @NonNull LoadError loadError,
            long loadDurationMs
    );

    void trackWaterfallTotalDepth(
            @NonNull String adapterNetworkVersion,
            @NonNull String sessionId,
            @NonNull String adUnitId,
            @NonNull String placementId,
            int loadDurationMs
    );

    /**
     * statusCode is the numeric status of the bid request response.
     */
    void trackInstantiationServiceHttpError(
            @NonNull String adUnitId,
            @NonNull String bidToken,
            @NonNull String sessionId,
            int statusCode
    );

    /**
     * NonNull on a primitive long has no effect; the value can never be null.
     */
    void trackAdapterInitSuccess(
            @NonNull String adUnitId,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            @NonNull Map<String, String> adMetadata,
            @NonNull long metaDataInitializationTimeMs
    );

    void trackAdUnitLoad(
            @NonNull String adapterNetworkVersion,
            @NonNull AdUnitType adUnitType,
            @NonNull String placementId
    );

    void trackAdUnitCreated(
            @NonNull String placementId,
            @NonNull AdUnitType adUnitType,
            @NonNull String adUnitId
    );

    void trackAdUnitShow(
            @NonNull String placementId,
            @NonNull AdUnitType adUnitType,
            @NonNull String adUnitId,
            @NonNull String sessionId,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType adUnitPurpose,
            long timeFromLoad
    );

    void trackUserRewarded(
            @NonNull String placementId,
            @NonNull String bidToken,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull String mediationAdapterVersion,
            @NonNull String sessionId
    );

    void trackAdShowFailure(
            @NonNull String adUnitId,
            @NonNull AdUnitType adUnitType,
            @NonNull String placementId,
            @NonNull String bidToken,
            @NonNull String adapterNetworkVersion,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType adUnitPurpose,
            @NonNull ShowError error
    );

    /**
     * waterfallSize gives the count of entries in the waterfall for this request.
     */
    void trackTrackingServiceHttpError(
            @NonNull String sessionId,
            @NonNull String adUnitId,
            @NonNull String placementId,
            @NonNull String adapterVersion,
            @NonNull String mediationBidderVersion,
            int waterfallSize
    );

    /**
     * NonNull on the primitive expectedProfit has no effect.
     */
    void trackHeaderBiddingTokenSuccess(
            @NonNull String sessionId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull long expectedProfit
    );
}
