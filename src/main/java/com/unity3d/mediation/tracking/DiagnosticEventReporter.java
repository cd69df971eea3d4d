/*
 * Turns SDK lifecycle and ad events into DiagnosticsEvent protobuf messages and posts them through
 * an EventUploader. Each track method collects event-specific string and integer tags, often
 * adding adapter details through addAdapterInfo, and passes them with an EventType to
 * sendDiagnosticEvent. That method adds the shared fields (platform, SDK version, device info,
 * session id, random id, timestamp, optional installation id), drops empty string tags, serializes
 * the message and posts it without waiting, with the outcome only logged by
 * DiagnosticEventCallback. The enabled flag gates every send, and installationId is read on each
 * send, so both setters affect only later events.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.Session;
import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.deviceinfo.BasicDeviceInfo;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterInfo;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;
import com.unity3d.mediation.tracking.v2.proto.NetworkType;
import com.unity3d.mediation.tracking.v2.proto.Platform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Diagnostic Event Reporter sends diagnostic reporting data to the ad mediation backend upon request.
 */
public class DiagnosticEventReporter implements TrackingReporter {

    @Nullable
    public String installationId;
    /**
     * Its value must be a String, since sendDiagnosticEvent casts it for the session id field of
     * every event.
     */
    public final Session sessionInfo;
    public final EventUploader transport;
    public final DeviceInfoProvider deviceInfoProvider;
    /**
     * Starts true, so events go out from construction until setDebugMode changes it.
     */
    public boolean enabled = true;

    /**
     * Only keeps references; transport posts every event, deviceInfoProvider is queried afresh for
     * each send, and sessionInfo supplies the session id.
     */
    public DiagnosticEventReporter(
            @NonNull EventUploader transport,
            @NonNull Session sessionInfo,
            @NonNull DeviceInfoProvider deviceInfoProvider) {
        this.transport = transport;
        this.sessionInfo = sessionInfo;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Sends both the total waterfall length and the loaded depth, e.g. a call with
     * waterfallTotalDepth 5 and loadedDepth 3 gives WATERFALL_TOTAL_LENGTH=5 and
     * WATERFALL_LOADED_DEPTH=3.
     */
    @Override
    public void trackWaterfallLoadedDepth(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String waterfallId,
            int waterfallTotalDepth,
            int loadedDepth) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("WATERFALL_ID", waterfallId);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("WATERFALL_TOTAL_LENGTH", waterfallTotalDepth);
        intTags.put("WATERFALL_LOADED_DEPTH", loadedDepth);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_WATERFALL_LOADED_DEPTH,
                configurationId,
                adUnitId,
                stringTags,
                intTags);
    }

    /**
     * Stores the argument as enabled, so false stops sending and true resumes it; nothing is
     * queued while disabled, so events tracked meanwhile are lost.
     */
    @Override
    public void setDebugMode(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Put order sets precedence: adapter info first, then metaInfo, then ERROR_MESSAGE, so
     * metaInfo can overwrite AD_NETWORK_NAME, the versions or ADAPTER_INITIALIZATION_ERROR, but
     * never the error message.
     */
    @Override
    public void trackAdapterInitFailed(
        @NonNull String appId,
        @NonNull String configurationId,
        @NonNull AdNetwork adNetwork,
        @Nullable Map<String, String> metaInfo,
        long executionTimeMillis,
        @Nullable String errorMessage,
        @NonNull AdapterInitializationError error) {
        Map<String, String> stringTags = new HashMap<>();
        // The error's string form is stored without a prefix, unlike the ERROR_TYPE tags of the
        // load, show and token methods.
        stringTags.put("ADAPTER_INITIALIZATION_ERROR", error.toString());

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        if (metaInfo != null) {
            stringTags.putAll(metaInfo);
        }

        if (errorMessage != null) {
            stringTags.put("ERROR_MESSAGE", errorMessage);
        }

        Map<String, Integer> intTags = new HashMap<>();
        // The cast keeps the low 32 bits: 1500 stays 1500, but 2,147,483,648 ms would arrive as
        // -2,147,483,648.
        intTags.put("SDK_INIT_TIME_MS", (int) executionTimeMillis);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_ADAPTER_INIT_FAILED,
                configurationId,
                null,
                stringTags,
                intTags);
    }

    /**
     * A null error leaves the map empty, which sendDiagnosticEvent treats like no string tags; no
     * int tags are sent.
     */
    @Override
    public void trackSdkInitFailed(
        @NonNull String appId,
        @NonNull String configurationId,
        @Nullable String initializationError) {
        Map<String, String> stringTags = new HashMap<>();
        if (initializationError != null) {
            stringTags.put("ERROR_MESSAGE", initializationError);
        }
        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_FAILED_TO_INITIALIZE_SDK,
                configurationId,
                null,
                stringTags,
                null);
    }

    /**
     * Carries no tags, only the shared fields sendDiagnosticEvent fills in.
     */
    @Override
    public void trackMediationInitCalled(@NonNull String appId, @NonNull String configurationId) {
        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_MEDIATION_INIT_CALLED,
                configurationId,
                null,
                null,
                null);
    }

    /**
     * Reward type and amount go as strings; if either is empty it is removed by the filter in
     * sendDiagnosticEvent rather than sent blank.
     */
    @Override
    public void trackUserRewarded(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull String rewardType,
            @NonNull String rewardAmount) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("REWARD_TYPE", rewardType);
        stringTags.put("REWARD_AMOUNT", rewardAmount);

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_REWARDED_ADUNIT_USER_REWARDED,
                configurationId,
                adUnitId,
                stringTags,
                null);
    }

    /**
     * USAGE_TYPE and adapter info are put before metaInfo, so a metaInfo entry with the same key
     * replaces them; a null usageType just omits the tag.
     */
    @Override
    public void trackAdapterInitCalled(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @Nullable Map<String, String> metaInfo,
            @Nullable Enums.UsageType usageType) {
        Map<String, String> stringTags = new HashMap<>();

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        if (usageType != null) {
            stringTags.put("USAGE_TYPE", usageTypeName(usageType));
        }

        if (metaInfo != null) {
            stringTags.putAll(metaInfo);
        }

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_ADAPTER_INIT_CALLED,
                configurationId,
                null,
                stringTags,
                null);
    }

    /**
     * Mirrors trackAdapterInitFailed without the error tags; metaInfo is applied after adapter
     * info and can override it.
     */
    @Override
    public void trackAdapterInitSuccess(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @Nullable Map<String, String> metaInfo,
            long executionTimeMillis) {
        Map<String, String> stringTags = new HashMap<>();

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        if (metaInfo != null) {
            stringTags.putAll(metaInfo);
        }

        Map<String, Integer> intTags = new HashMap<>();
        // Same 32-bit narrowing as in trackAdapterInitFailed.
        intTags.put("SDK_INIT_TIME_MS", (int) executionTimeMillis);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_ADAPTER_INIT_SUCCESS,
                configurationId,
                null,
                stringTags,
                intTags);
    }

    /**
     * Builds the tags first and then picks the event by ordinal; for any other ordinal both maps
     * are discarded and nothing is sent.
     */
    @Override
    public void trackAdLoadFailure(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull LoadError loadError,
            @NonNull long loadTimeStart) {
        Map<String, String> stringTags = new HashMap<>();
        // The prefix is joined to loadError's string form, so an error whose toString is X yields
        // ERROR_TYPE LOAD_ERROR_X.
        stringTags.put("ERROR_TYPE", "LOAD_ERROR_" + loadError);

        Map<String, Integer> intTags = new HashMap<>();
        // The duration comes from AdUtils.elapsedMillisSince on loadTimeStart, then is narrowed to
        // int like the other timers.
        intTags.put("AD_UNIT_FAILED_TO_LOAD_TIME_MS", (int) AdUtils.elapsedMillisSince(loadTimeStart));

        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
            case 2:
                sendDiagnosticEvent(appId,
                  EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOAD_FAILED,
                  configurationId,
                  adUnitId,
                  stringTags,
                  intTags);
                break;
            case 1:
                sendDiagnosticEvent(appId,
                  EventType.EVENT_TYPE_REWARDED_ADUNIT_LOAD_FAILED,
                  configurationId,
                  adUnitId,
                  stringTags,
                  intTags);
                break;
            default:
                // Do nothing - unknown ad unit type.
        }
    }

    /**
     * No tags; only the shared fields identify the failure.
     */
    @Override
    public void trackInstantiationServiceParseFailure(
            @NonNull String appId,
            @NonNull String configurationId) {
        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_INSTANTIATION_SERVICE_PROTO_FAILED_TO_PARSE,
                configurationId,
                null,
                null,
                null);
    }

    /**
     * The status code travels as an int tag, so e.g. 503 stays numeric, while the URL and message
     * are strings; an empty message is dropped before sending.
     */
    @Override
    public void trackTrackingServiceHttpError(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String url,
            @NonNull String errorMessage,
            int statusCode) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("URL", url);
        stringTags.put("ERROR_MESSAGE", errorMessage);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("STATUS_CODE", statusCode);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_TRACKING_SERVICE_HTTP_ERROR,
                configurationId,
                adUnitId,
                stringTags,
                intTags);
    }

    /**
     * Same tags as the tracking-service variant minus ERROR_MESSAGE; only URL and STATUS_CODE are
     * reported.
     */
    @Override
    public void trackInstantiationServiceHttpError(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String url,
            int statusCode) {
        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("STATUS_CODE", statusCode);

        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("URL", url);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_INSTANTIATION_SERVICE_HTTP_ERROR,
                configurationId,
                null,
                stringTags,
                intTags);
    }

    @Override
    public void trackWaterfallTotalDepth(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String waterfallId,
            int waterfallTotalDepth) {
        // Same shape as trackWaterfallLoadedDepth but without the loaded depth.
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("WATERFALL_ID", waterfallId);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("WATERFALL_TOTAL_LENGTH", waterfallTotalDepth);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_WATERFALL_TOTAL_DEPTH,
                configurationId,
                adUnitId,
                stringTags,
                intTags);
    }

    /**
     * loggingKey is reported as LINE_ITEM_ID and the usage type by name via usageTypeName; the
     * loaded time goes through AdUtils.elapsedMillisSince before the int cast.
     */
    @Override
    public void trackAdUnitLoaded(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull String loggingKey,
            @NonNull Enums.UsageType usageType,
            long adLoadedTimeMillis) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("USAGE_TYPE", usageTypeName(usageType));
        stringTags.put("LINE_ITEM_ID", loggingKey);

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("AD_UNIT_LOADED_TIME_MS", (int) AdUtils.elapsedMillisSince(adLoadedTimeMillis));

        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
            case 2:
                sendDiagnosticEvent(appId,
                    EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOADED,
                    configurationId,
                    adUnitId,
                    stringTags,
                    intTags);
                break;
            case 1:
                sendDiagnosticEvent(appId,
                    EventType.EVENT_TYPE_REWARDED_ADUNIT_LOADED,
                    configurationId,
                    adUnitId,
                    stringTags,
                    intTags);
                break;
            default:
                // Do nothing - unknown ad unit type.
        }
    }

    /**
     * No tags at all; an ordinal other than 1 or 2 sends nothing.
     */
    @Override
    public void trackAdUnitCreated(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId) {
        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
            case 2:
                sendDiagnosticEvent(appId,
                        EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_CREATED,
                        configurationId,
                        null,
                        null,
                        null);
                break;
            case 1:
                sendDiagnosticEvent(appId,
                        EventType.EVENT_TYPE_REWARDED_ADUNIT_CREATED,
                        configurationId,
                        null,
                        null,
                        null);
                break;
            default:
                // Do nothing - unknown ad unit type.
        }
    }

    /**
     * No timing is reported for show failures, so intTags is null; ERROR_TYPE is SHOW_ERROR_
     * followed by the error's string form.
     */
    @Override
    public void trackAdShowFailure(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull String loggingKey,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType usageType,
            @NonNull ShowError showError) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("LINE_ITEM_ID", loggingKey);
        stringTags.put("ERROR_TYPE", "SHOW_ERROR_" + showError);
        stringTags.put("USAGE_TYPE", usageTypeName(usageType));

        addAdapterInfo(stringTags, adNetwork);

        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
          case 2:
            sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW_FAILED,
                configurationId,
                adUnitId,
                stringTags,
                null);
            break;
          case 1:
            sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_REWARDED_ADUNIT_SHOW_FAILED,
                configurationId,
                adUnitId,
                stringTags,
                null);
            break;
          default:
              // Do nothing - unknown ad unit type.
        }
    }

    /**
     * adLoadedToShowTime goes through AdUtils.elapsedMillisSince, so it is handled like the load
     * timers rather than sent as given.
     */
    @Override
    public void trackAdUnitShow(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull Enums.UsageType usageType,
            long adLoadedToShowTime) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("USAGE_TYPE", usageTypeName(usageType));

        addAdapterInfo(stringTags, adNetwork);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("AD_UNIT_LOADED_TO_SHOW_TIME_MS", (int) AdUtils.elapsedMillisSince(adLoadedToShowTime));

        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
            case 2:
                sendDiagnosticEvent(appId,
                    EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW,
                    configurationId,
                    adUnitId,
                    stringTags,
                    intTags);
                break;
            case 1:
                sendDiagnosticEvent(appId,
                    EventType.EVENT_TYPE_REWARDED_ADUNIT_SHOW,
                    configurationId,
                    adUnitId,
                    stringTags,
                    intTags);
                break;
            default:
                // Do nothing - unknown ad unit type.
        }
    }

    /**
     * Mirrors trackAdUnitCreated but with the LOAD event types.
     */
    @Override
    public void trackAdUnitLoad(
            @NonNull String appId,
            @NonNull AdUnitType adUnitType,
            @NonNull String configurationId) {
        // Ad unit type by ordinal: 2 is interstitial, 1 is rewarded
        switch (adUnitType.ordinal()) {
            // Keep the switch aligned with AdUnitType order.
            case 2:
                sendDiagnosticEvent(appId,
                        EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOAD,
                        configurationId,
                        null,
                        null,
                        null);
                break;
            case 1:
                sendDiagnosticEvent(appId,
                        EventType.EVENT_TYPE_REWARDED_ADUNIT_LOAD,
                        configurationId,
                        null,
                        null,
                        null);
                break;
            default:
                // Do nothing - unknown ad unit type.
        }
    }

    /**
     * getTokenTimeMillis is only cast to int, not passed through AdUtils.elapsedMillisSince, so
     * the caller supplies the duration itself.
     */
    @Override
    public void trackHeaderBiddingTokenSuccess(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull long getTokenTimeMillis) {
        Map<String, String> stringTags = new HashMap<>();

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("TOKEN_OPERATION_TIME_ELAPSED_IN_MILLISECONDS", (int) getTokenTimeMillis);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_GET_HB_TOKEN_SUCCESS,
                configurationId,
                null,
                stringTags,
                intTags);
    }

    /**
     * Unlike the token methods, adapterLoadTime is passed through AdUtils.elapsedMillisSince
     * before the cast; ERROR_TYPE is ADAPTER_LOAD_ERROR_ plus the error's string form.
     */
    @Override
    public void trackAdapterLoadFailure(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull String loggingKey,
            @NonNull String adUnitId,
            @NonNull AdNetwork adNetwork,
            @NonNull AdapterLoadError adapterLoadError,
            @NonNull String errorMessage,
            long adapterLoadTime) {
        Map<String, String> stringTags = new HashMap<>();
        stringTags.put("ERROR_TYPE", "ADAPTER_LOAD_ERROR_" + adapterLoadError);
        stringTags.put("ERROR_MESSAGE", errorMessage);
        stringTags.put("LINE_ITEM_ID", loggingKey);

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("ADAPTER_FAILED_TO_LOAD_TIME_MS", (int) AdUtils.elapsedMillisSince(adapterLoadTime));

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_ADAPTER_LOAD_FAILED,
                configurationId,
                adUnitId,
                stringTags,
                intTags);
    }

    /**
     * Adapter info is put first here, so the ERROR_TYPE and ERROR_MESSAGE entries that follow
     * can't be replaced by it; createTokenTime is sent as given, narrowed to int.
     */
    @Override
    public void trackHeaderBiddingTokenFailure(
            @NonNull String appId,
            @NonNull String configurationId,
            @NonNull AdNetwork adNetwork,
            @NonNull HeaderBiddingTokenError headerBiddingTokenError,
            @NonNull String errorMessage,
            long createTokenTime) {
        Map<String, String> stringTags = new HashMap<>();

        // AD_NETWORK_NAME, ADAPTER_VERSION, AD_NETWORK_SDK_VERSION
        addAdapterInfo(stringTags, adNetwork);

        stringTags.put("ERROR_TYPE", "HEADER_BIDDING_TOKEN_ERROR_" + headerBiddingTokenError);
        stringTags.put("ERROR_MESSAGE", errorMessage);

        Map<String, Integer> intTags = new HashMap<>();
        intTags.put("TOKEN_OPERATION_TIME_ELAPSED_IN_MILLISECONDS", (int) createTokenTime);

        sendDiagnosticEvent(appId,
                EventType.EVENT_TYPE_GET_HB_TOKEN_FAILED,
                configurationId,
                null,
                stringTags,
                intTags);
    }

    /**
     * Common path for every track method: checks enabled, fills the shared fields, cleans the tag
     * maps, serializes and posts without waiting. stringTags is changed in place, which is why
     * each caller passes a map it created.
     */
    public final void sendDiagnosticEvent(
            @NonNull String appId,
            @NonNull EventType eventType,
            @Nullable String adUnitId,
            @Nullable String configurationId,
            @Nullable Map<String, String> stringTags,
            @Nullable Map<String, Integer> intTags) {
        // Returns before device info is read or any map is touched, so nothing is built or queued
        // while disabled.
        if (!enabled) {
            return;
        }

        // A fixed constant is sent when configurationId is null, so the field is always set.
        String configResponseInstanceId = "00000000-0000-0000-0000-000000000000";
        if (configurationId != null) {
            configResponseInstanceId = configurationId;
        }

        DiagnosticsEvent.Builder diagEvent = DiagnosticsEvent.newBuilder()
                .setPlatform(Platform.PLATFORM_ANDROID)
                .setSdkVersion(deviceInfoProvider.getSdkVersion());

        // Device info is fetched again for each event, so connectivity changes show up in later
        // events.
        BasicDeviceInfo basicDeviceInfo = deviceInfoProvider.getDeviceInfo();
        NetworkType networkType;
        // Connectivity type by ordinal: 0 is cellular, 1 is Wi-Fi
        switch (basicDeviceInfo.networkType.ordinal()) {
            case 0:
                networkType = NetworkType.NETWORK_TYPE_CELLULAR;
                break;
            case 1:
                networkType = NetworkType.NETWORK_TYPE_WIFI;
                break;
            // Any other ordinal is sent as NETWORK_TYPE_UNKNOWN rather than failing the send.
            default:
                networkType = NetworkType.NETWORK_TYPE_UNKNOWN;
        }
        // apiLevel is converted with String.valueOf, e.g. 33 becomes "33".
        DiagnosticsEvent.DeviceInfo deviceInfo = DiagnosticsEvent.DeviceInfo.newBuilder()
                .setMake(basicDeviceInfo.make)
                .setModel(basicDeviceInfo.model)
                .setApiLevel(String.valueOf(basicDeviceInfo.apiLevel))
                .setOsVersion(basicDeviceInfo.osVersion)
                .setNetworkType(networkType)
                .build();

        // The session id cast assumes sessionInfo.value holds a String; this call sits outside the
        // try below, so a ClassCastException would reach the track method's caller. A fresh random
        // UUID gives each event its own id, even when the same event repeats.
        diagEvent.setDeviceInfo(deviceInfo)
                .setMadeWithUnity(deviceInfoProvider.isUnityPlayerPresent())
                .setAppId(appId)
                .setEventType(eventType)
                .setTimestamp(AdUtils.currentTimestamp())
                .setConfigurationResponseInstanceId(configResponseInstanceId)
                .setId(UUID.randomUUID().toString())
                .setSessionId((String) sessionInfo.value);

        // Protobuf setters reject null, so optional fields are set only when present and stay
        // unset otherwise.
        if (adUnitId != null) {
            diagEvent.setAdUnitId(adUnitId);
        }

        // Reads the current installationId, so a value set later applies only to events sent after
        // it.
        if (installationId != null) {
            diagEvent.setInstallationId(installationId);
        }

        // Null or empty values are removed through the iterator, which avoids
        // ConcurrentModificationException; e.g. {ERROR_MESSAGE: "", URL: "u"} leaves only URL.
        // Null values can also come from addAdapterInfo when an adapter has no version string, and
        // protobuf maps reject null values.
        if (stringTags != null) {
            // Removing stringTags that have null or empty values
            for (Iterator<Map.Entry<String, String>> iterator = stringTags.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                    iterator.remove();
                }
            }

            // A map emptied by the filter adds nothing.
            if (stringTags.size() > 0) {
                diagEvent.putAllStringTags(stringTags);
            }
        }

        // Int tags need no filtering since every caller puts primitive values, which box to
        // non-null Integers.
        if (intTags != null && intTags.size() > 0) {
            diagEvent.putAllIntTags(intTags);
        }

        // Build, serialization and posting errors are logged here instead of thrown, so failures
        // in this block don't reach the caller; the HTTP outcome arrives later in
        // DiagnosticEventCallback, which only logs it.
        try {
            DiagnosticsEvent event = diagEvent.build();
            // A new callback per event carries its EventType so the log lines name the event.
            transport.postAsync(event.toByteArray(), "https://diagnostics.example/api/v2/diagnostic", new DiagnosticEventCallback(eventType));
        } catch (Exception e) {
            Logger.severe("Send Diagnostic Event Exception: ", e);
        }
    }

    /**
     * Adds the three adapter tags only if MediationAdaptersManager knows the network; otherwise
     * the map is left as is and the event carries no adapter details. Callers decide precedence by
     * when they call this relative to their other puts.
     */
    public final void addAdapterInfo(
            @NonNull Map<String, String> stringTags,
            AdNetwork adNetwork) {
        AdapterInfo adapterInfo = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(adNetwork);
        if (adapterInfo != null) {
            stringTags.put("AD_NETWORK_NAME", AdUtils.adNetworkToString(adapterInfo.adNetwork));
            stringTags.put("ADAPTER_VERSION", adapterInfo.adapterVersion);
            stringTags.put("AD_NETWORK_SDK_VERSION", adapterInfo.adNetworkSdkVersion);
        }
    }

    /**
     * Passing null clears the id, and later events omit the field.
     */
    @Override
    public void setInstallationId(@Nullable String installationId) {
        this.installationId = installationId;
    }

    /**
     * Maps the usage type to its tag string by ordinal; any other ordinal, such as 0, gives
     * USAGE_TYPE_UNKNOWN.
     */
    public final String usageTypeName(Enums.UsageType usageType) {
        // Usage type by ordinal: 2 is header bidding, 1 is traditional
        switch (usageType.ordinal()) {
          case 2:
            return "USAGE_TYPE_HEADER_BIDDER";
          case 1:
            return "USAGE_TYPE_TRADITIONAL";
          default:
            return "USAGE_TYPE_UNKNOWN";
        }
    }
}
