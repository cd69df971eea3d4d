/*
 * Immutable value pairing an ad network with the adapter and ad network SDK version strings, with
 * value-based equality, hashing and a readable string form.
 */
package com.unity3d.mediation.mediationadapter;

import java.util.Objects;

public final class AdapterSummary {
    public final AdNetwork adNetwork;
    public final String adapterSDKVersion;
    public final String adNetworkSDKVersion;

    public AdapterSummary(AdNetwork adNetwork,
                          String adapterSDKVersion,
                          String adNetworkSDKVersion) {
        this.adNetwork = adNetwork;
        this.adapterSDKVersion = adapterSDKVersion;
        this.adNetworkSDKVersion = adNetworkSDKVersion;
    }

    /**
     * Two summaries are equal when they hold the same adNetwork reference and equal version
     * strings; Objects.equals accepts a null version as long as both sides are null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdapterSummary)) {
            return false;
        }
        AdapterSummary otherAdapterInfo = (AdapterSummary) other;
        if (adNetwork != otherAdapterInfo.adNetwork) {
            return false;
        }
        if (!Objects.equals(adapterSDKVersion, otherAdapterInfo.adapterSDKVersion)) {
            return false;
        }
        return Objects.equals(adNetworkSDKVersion, otherAdapterInfo.adNetworkSDKVersion);
    }

    /**
     * Combines the field hashes as 31*(31*h(adNetwork) + h(adapterSDKVersion)) +
     * h(adNetworkSDKVersion); unlike equals, it needs all three fields to be non-null.
     */
    @Override
    public int hashCode() {
        int result = adNetwork.hashCode();
        result = 31 * result + adapterSDKVersion.hashCode();
        return 31 * result + adNetworkSDKVersion.hashCode();
    }

    /**
     * Produces AdapterSummary(adNetwork=..., adapterSDKVersion=..., adNetworkSDKVersion=...), with
     * a null field printed as null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AdapterSummary(adNetwork=").append(adNetwork);
        stringBuilder.append(", adapterSDKVersion=").append(adapterSDKVersion);
        stringBuilder.append(", adNetworkSDKVersion=").append(adNetworkSDKVersion);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
