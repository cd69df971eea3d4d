/*
 * All five references are set once by the constructor and stay final, but the extras map is stored
 * as given rather than copied, so the caller's later changes to that map show through here.
 */
package com.unity3d.mediation.instantiationservice;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import java.util.Map;

/**
 * A header bidder's token and versions, as sent with a configuration request.
 */
public class AdapterConfiguration {

    /**
     * This is the instantiation service's enum, which AdNetwork.asInitializationAdNetworkEnum
     * produces by matching ordinals.
     */
    @NonNull public final Enums.AdNetworkName adNetworkName;
    @NonNull public final String token;
    /**
     * These are the extra key/value pairs sent alongside the token, held by reference.
     */
    @NonNull public final Map<String, String> extras;
    @NonNull public final String adapterVersion;
    @NonNull public final String sdkVersion;

    public AdapterConfiguration(@NonNull Enums.AdNetworkName adNetworkName, @NonNull String token,
                                @NonNull Map<String, String> extras, @NonNull String adapterVersion,
                                @NonNull String sdkVersion) {
        this.adNetworkName = adNetworkName;
        this.token = token;
        this.extras = extras;
        this.adapterVersion = adapterVersion;
        this.sdkVersion = sdkVersion;
    }
}
