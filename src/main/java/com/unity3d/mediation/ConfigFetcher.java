/*
 * Declares how an ad unit's configuration is fetched for a session, optionally with adapter
 * configurations carrying header bidding tokens and a request id; a failed fetch surfaces as a
 * LoadException.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.instantiationservice.AdapterConfiguration;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.ArrayList;

public interface ConfigFetcher {
    Sdk.ConfigurationResponse fetchAdUnitConfiguration(@NonNull BaseAdUnit adUnit, @NonNull String sessionId,
                                             @Nullable ArrayList<AdapterConfiguration> adapterConfigurations,
                                             @Nullable String requestId)
        throws LoadException;

}
