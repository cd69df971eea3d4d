/*
 * Declares one method per tracked event, and every method takes the app id plus an installation id
 * that carries no @NonNull mark. Ad unit events add the ad unit and load call ids, waterfall
 * events also add a TrackingSessionInfo, and line item events further add the line item id, its
 * AdNetwork and the Enums.UsageType.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Sends the tracking service's initialization, ad unit, waterfall and line item events.
 */
public interface TrackingEventSender {
    /**
     * The three initialization events carry only the app and installation ids, with no ad unit or
     * load call id.
     */
    void trackInitializationStarted(@NonNull String appId, String installationId);

    void trackInitializeSucceeded(@NonNull String appId, String installationId);

    void trackInitializeFailed(@NonNull String appId, String installationId);

    /**
     * The three configuration events share one signature, so a request and its outcome can carry
     * the same load call id.
     */
    void trackConfigurationRequested(@NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId, String installationId);

    void trackConfigurationFailed(@NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId, String installationId);

    void trackConfigurationReceived(@NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId, String installationId);

    /**
     * These are the ad unit level load and show events, with no session or line item detail.
     */
    void sendLoadEvent(@NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId, String installationId);

    void sendShowEvent(@NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId, String installationId);

    /**
     * The waterfall level events add the TrackingSessionInfo but name no line item.
     */
    void sendRequestStart(@NonNull TrackingSessionInfo info, @NonNull String appId, @NonNull String adUnitId,
            @NonNull String loadCallId, String installationId);

    void trackWaterfallAdRequestFailed(@NonNull TrackingSessionInfo info, @NonNull String appId, @NonNull String adUnitId,
            @NonNull String loadCallId, String installationId);

    /**
     * Line item events name the line item and its AdNetwork, and the usage type under which it was
     * requested.
     */
    void trackLineItemAdRequested(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    /**
     * Success and failure take identical parameters, so swapping the two calls would still compile
     * and misreport the result.
     */
    void sendRequestSuccess(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    void sendRequestFailure(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    /**
     * Impression and shown are distinct events with identical parameters, so the compiler cannot
     * catch a call to the wrong one.
     */
    void sendImpressionEvent(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    void sendShownEvent(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    void sendClosedEvent(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    /**
     * Rewards are tracked per line item, and the reward's amount and type are not passed in.
     */
    void trackAdRewarded(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);

    /**
     * Clicks are tracked per line item, with the same parameters as the other line item events.
     */
    void sendClickedEvent(@NonNull String lineItemId, @NonNull AdNetwork adNetwork, @NonNull TrackingSessionInfo info,
            @NonNull String appId, @NonNull String adUnitId, @NonNull String loadCallId,
            @NonNull Enums.UsageType usageType, String installationId);
}
