/*
 * Describes one ad network adapter's configuration: its state, network name and init parameters,
 * plus a token fetch that reports through a listener and is given a timeout in milliseconds.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.Map;

/**
 * Internal representation of ad network configuration
 */
public interface AdNetworkConfig {

    @NonNull
    AdapterState getState();

    void fetchHeaderBiddingToken(@NonNull IHeaderBiddingTokenFetchListener listener, long timeoutMillis);

    @NonNull
    Enums.AdNetworkName getAdNetworkName();

    @NonNull
    Map<String, String> getInitParameters();
}
