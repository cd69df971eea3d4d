package com.unity3d.mediation.instantiationservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Service responsible for performing any requests against the server from the client.
 */
public interface InstantiationService {
    /**
     * Fetch the waterfall for a particular ad unit.
     *
     * @param gameId              Game id for the current session
     * @param adUnitId            Ad unit id for the ad placement of the requested ad
     * @param bundleId            Bundle id of the application
     * @param adapterConfigs      An array of adapter configurations
     * @param consentStatuses     Consent status per law
     * @param limitAdvertising    If set, the advertising id is not sent
     * @return The configuration response from the server
     * @throws IOException        I/O exception  thrown by the http transport
     */
    Sdk.ConfigurationResponse fetchConfiguration(
            @NonNull final String gameId,
            @NonNull final String adUnitId,
            @Nullable String bundleId,
            @Nullable ArrayList<AdapterConfiguration> adapterConfigs,
            @NonNull final Map<DataPrivacyLaw, ConsentStatus> consentStatuses,
            final boolean limitAdvertising,
            @Nullable final String installationId
    ) throws IOException;

    /**
     * Sends the startup request for a game; a null installationId leaves the field unset. Throws
     * IOException when the request, the status or parsing fails.
     */
    Sdk.InitializationResponse initialize(
            @NonNull final String gameId,
            @Nullable final String installationId,
            @NonNull final Map<DataPrivacyLaw, ConsentStatus> consentStatuses) throws IOException;
}
