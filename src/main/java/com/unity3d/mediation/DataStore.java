package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.AdapterConfiguration;

import java.util.ArrayList;

/**
 * getAdapterConfigurations blocks the calling thread for up to the token timeout while it collects
 * tokens from stored header-bidding adapters.
 */
public interface DataStore {

    /**
     * Set the maximum time to wait for header bidding tokens.
     * @param millis timeout value in milliseconds.
     */
    void setTimeoutMillis(long millis);

    /**
     * Used internally to store adapter configuration.
     * @param networkName name of the ad network adapter.
     * @param adapterConfig adapter configuration.
     */
    void putAdapterConfig(String networkName, AdNetworkConfig adapterConfig);

    /**
     * Retrieve details concerning the Header-Bidding ad networks that currently have
     * a configuration instance saved in the data store instance.
     *
     * @return A list of AdapterConfiguration instances with tokens retrieved from
     * the ad networks currently saved in the data store.
     */
    ArrayList<AdapterConfiguration> getAdapterConfigurations(String sessionId, String adUnitId);
}
