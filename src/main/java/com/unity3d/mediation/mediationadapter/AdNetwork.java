package com.unity3d.mediation.mediationadapter;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

/**
 * The ad networks a line item or adapter class can name.
 */
public enum AdNetwork {
    ADMOB,
    FACEBOOK,
    UNITY,
    MOPUB,
    ADCOLONY,
    IRONSOURCE,
    APPLOVIN,
    VUNGLE,
    UNKNOWN;

    /**
     * The instantiation service's name for this network. Both enums list the networks in the same
     * order (AdUtils.toAdNetwork maps back by ordinal).
     */
    @NonNull
    public Enums.AdNetworkName asInitializationAdNetworkEnum() {
        // Indexes by ordinal. Adding or reordering a constant without the same change in
        // Enums.AdNetworkName maps networks wrongly. A shorter Enums list throws
        // ArrayIndexOutOfBoundsException.
        return Enums.AdNetworkName.values()[ordinal()];
    }
}
