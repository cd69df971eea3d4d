package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

/**
 * The configuration response and load request one waterfall run belongs to, as its tracking
 * events report them. The response's instance id identifies the run: getId, getInstanceId and
 * getConfigurationResponseInstanceId all return it.
 */
public class TrackingSessionInfo {
    @NonNull
    private final Sdk.ConfigurationResponse configResponse;
    @NonNull
    private final String requestId;

    /**
     * requestId is kept as given. Every other id comes from the configuration response.
     */
    public TrackingSessionInfo(@NonNull Sdk.ConfigurationResponse configResponse, @NonNull String requestId) {
        this.configResponse = configResponse;
        this.requestId = requestId;
    }

    @NonNull
    public String getId() {
        return configResponse.getInstanceId();
    }

    @NonNull
    public String getInstanceId() {
        return configResponse.getInstanceId();
    }

    @NonNull
    public String getConfigurationResponseInstanceId() {
        return configResponse.getInstanceId();
    }

    @NonNull
    public String getWaterfallId() {
        // This reaches through the ad unit to its waterfall. Proto getters return default messages
        // for unset fields, so a response without them gives an empty string, not null.
        return configResponse.getAdUnit().getWaterfall().getWaterfallId();
    }

    @NonNull
    public String getRequestId() {
        return requestId;
    }

    @NonNull
    public Sdk.ConfigurationResponse getConfigResponse() {
        return configResponse;
    }

    /**
     * The configuration response carries no version, so the events get the proto default.
     */
    public int getConfigVersion() {
        return 0;
    }

    /**
     * The configuration response carries no A/B variant, so the events get the proto default.
     */
    @NonNull
    public String getAbVariantId() {
        return "";
    }
}
