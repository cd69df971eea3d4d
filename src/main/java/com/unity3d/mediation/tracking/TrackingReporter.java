/*
 * Declares the calls that record mediation events: SDK and adapter initialization,
 * instantiation-service errors, ad unit creation, load, show and reward, waterfall depth, header
 * bidding tokens and tracking-service HTTP errors. Every track method takes appId and
 * configurationId, and others add adUnitId, adNetwork, a typed error or a time as their case
 * needs. setInstallationId and setDebugMode change reporter-wide settings rather than record an
 * event.
 */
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

public interface TrackingReporter {

    void setInstallationId(@Nullable String installationId);

    void setDebugMode(boolean enabled);

    /**
     * Carries both the total depth and the loaded depth of one waterfall, identified by
     * waterfallId, in a single event, whereas trackWaterfallTotalDepth sends the total alone.
     */
    void trackWaterfallLoadedDepth(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String waterfallId,
            int waterfallTotalDepth,
            int loadedDepth
    );

    /**
     * Takes only the app and configuration, with no adapter or ad unit detail, the same parameters
     * as trackInstantiationServiceParseFailure.
     */
    void trackMediationInitCalled(
            @NonNull String appId,
            @NonNull String configurationId
    );

    /**
     * initializationError is passed as a String, unlike the typed error values that the adapter
     * methods take.
     */
    void trackSdkInitFailed(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String initializationError
    );

    void trackInstantiationServiceParseFailure(
            @NonNull String appId,
            @NonNull String configurationId
    );

    /**
     * metaInfo, errorMessage and error carry no NonNull mark, so null may be
     * passed, e.g. error on a successful init.
     */
    void trackAdapterInitFailed(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            Map<String, String> metaInfo,
            long executionTimeMillis,
            String errorMessage,
            AdapterInitializationError error
    );

    /**
     * Unlike trackAdapterInitFailed, metaInfo must be non-null here, and a usageType is recorded
     * that neither the success nor the failure call takes.
     */
    void trackAdapterInitCalled(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull Map<String, String> metaInfo,
            @NonNull Enums.UsageType usageType
    );

    /**
     * adapterLoadTime is the elapsed-realtime timestamp at which the adapter load started.
     */
    void trackAdapterLoadFailure(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String loggingKey,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull AdapterLoadError adapterLoadError,
            @NonNull String errorMessage,
            long adapterLoadTime
    );

    /**
     * Failure carries createTokenTime while trackHeaderBiddingTokenSuccess carries
     * getTokenTimeMillis, and both identify the network but not an ad unit.
     */
    void trackHeaderBiddingTokenFailure(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull HeaderBiddingTokenError headerBiddingTokenError,
            @NonNull String errorMessage,
            long createTokenTime
    );

    /**
     * usageType is not marked NonNull here, unlike trackAdUnitShow, so callers may pass null.
     */
    void trackAdUnitLoaded(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull String loggingKey,
            Enums.UsageType usageType,
            long adLoadedTimeMillis
    );

    /**
     * The ad-unit counterpart of trackAdapterLoadFailure: it takes no adNetwork, loggingKey or
     * errorMessage, only the typed LoadError and loadTimeStart.
     */
    void trackAdLoadFailure(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull LoadError loadError,
            long loadTimeStart
    );

    void trackWaterfallTotalDepth(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String waterfallId,
            int waterfallTotalDepth
    );

    /**
     * statusCode is the numeric status of the instantiation service response, 0 without one.
     */
    void trackInstantiationServiceHttpError(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String url,
            int statusCode
    );

    /**
     * Takes no error values, so the success and failure calls differ in errorMessage, error and
     * whether metaInfo may be null.
     */
    void trackAdapterInitSuccess(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull Map<String, String> metaInfo,
            @NonNull long executionTimeMillis
    );

    /**
     * trackAdUnitLoad and trackAdUnitCreated have identical parameter lists, so an implementation
     * tells the two events apart only by which method is called, not by its arguments.
     */
    void trackAdUnitLoad(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId
    );

    void trackAdUnitCreated(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId
    );

    /**
     * Takes no loggingKey, unlike trackAdShowFailure and trackAdUnitLoaded.
     */
    void trackAdUnitShow(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType usageType,
            long adLoadedToShowTime
    );

    /**
     * rewardAmount is typed as a String, so a caller passes the amount as text.
     */
    void trackUserRewarded(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull String rewardType,
            @NonNull String rewardAmount
    );

    /**
     * Requires a non-null usageType and loggingKey. The ShowError value is the only error detail,
     * as no message string is taken.
     */
    void trackAdShowFailure(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String loggingKey,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType usageType,
            @NonNull ShowError showError
    );

    /**
     * statusCode is the numeric status of the tracking service response, 0 without one.
     */
    void trackTrackingServiceHttpError(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String url,
            @NonNull String errorMessage,
            int statusCode
    );

    /**
     * NonNull on the primitive getTokenTimeMillis has no effect.
     */
    void trackHeaderBiddingTokenSuccess(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull long getTokenTimeMillis
    );
}
