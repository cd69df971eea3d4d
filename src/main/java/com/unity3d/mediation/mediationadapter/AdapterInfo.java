package com.unity3d.mediation.mediationadapter;

/**
 * The versions reported for the adapter registered for an ad network.
 */
public final class AdapterInfo {
    /**
     * Filled by MediationAdaptersManager.getInfoForAdNetwork from the registered provider's
     * getters.
     */
    public final AdNetwork adNetwork;
    public final String adapterVersion;
    public final String adNetworkSdkVersion;

    public AdapterInfo(AdNetwork adNetwork, String adapterVersion, String adNetworkSdkVersion) {
        this.adNetwork = adNetwork;
        this.adapterVersion = adapterVersion;
        this.adNetworkSdkVersion = adNetworkSdkVersion;
    }
}
