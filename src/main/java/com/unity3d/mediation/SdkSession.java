/*
 * Starts one mediation adapter's initialization and tracks each attempt under the session's game
 * id. initAdapter tracks a missing config as an adapter-not-found failure and stops. Otherwise it
 * tracks the init call and registers header-bidder configs in the data store under their
 * initialization network name. It then marks the adapter INITIALIZING and runs its initializer
 * with privacy data and a listener tied to an AdapterInitTracker.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.tracking.TrackingReporter;

import java.util.Map;

/**
 * Initializes mediation adapters for one SDK session and reports each outcome under its game
 * id.
 */
public class SdkSession {

    public final TrackingReporter trackingReporter;
    public final String gameId;
    public final DataStore dataStore;

    public SdkSession(@NonNull String gameId, @NonNull TrackingReporter trackingReporter,
               @NonNull DataStore dataStore) {
        this.trackingReporter = trackingReporter;
        this.gameId = gameId;
        this.dataStore = dataStore;
    }

    public void initAdapter(@NonNull Sdk.InitializationResponse.AdapterClass adapterClass,
                     @Nullable AdNetworkConfig adapterConfig,
                     @NonNull Map<String, String> initParameters) {
        AdNetwork adNetwork = AdUtils.toAdNetwork(adapterClass.getAdnetworkName());

        // A null config means no adapter exists for this network; the failure is tracked and
        // nothing is stored or initialized.
        if (adapterConfig == null) {
            String msg = "Initialization adapter for the following SDK does not exist: " +
                adapterClass.getAdnetworkName().name() + ".";
            Logger.info(msg);
            trackingReporter.trackAdapterInitFailed(gameId, "00000000-0000-0000-0000-000000000000", adNetwork,
                initParameters, 0L, msg, AdapterInitializationError.ADAPTER_NOT_FOUND);
            return;
        }

        trackingReporter.trackAdapterInitCalled(gameId, "00000000-0000-0000-0000-000000000000", adNetwork,
                initParameters, adapterClass.getUsageType());

        // Only header bidders go into the data store, whose getAdapterConfigurations later fetches
        // their tokens; DataStoreImpl keys them by this name, so a second config with the same
        // name replaces the first.
        if (adapterClass.getUsageType() == Enums.UsageType.HEADER_BIDDER) {
            // The config must be a HeaderBiddingTokenProvider. Any other implementation throws
            // ClassCastException.
            String networkName = ((HeaderBiddingTokenProvider) adapterConfig).adNetwork.asInitializationAdNetworkEnum().name();
            dataStore.putAdapterConfig(networkName, adapterConfig);
        }

        final AdapterInitTracker tracker = new AdapterInitTracker(gameId, initParameters,
            adapterConfig, trackingReporter);
        // Past the null check, adapterConfig must be a HeaderBiddingTokenProvider for every usage
        // type. Its state and initParams are set before initialize is called, so the init listener
        // already sees both.
        HeaderBiddingTokenProvider adapter = (HeaderBiddingTokenProvider) adapterConfig;
        adapter.adapterState.set(AdapterState.INITIALIZING);
        adapter.initParams = initParameters;
        // Privacy data is read from the adapter's context at call time and passed together with
        // the init parameters.
        MediationAdapterConfiguration configuration = new MediationAdapterConfiguration(initParameters,
            DataPrivacy.getPrivacyData(adapter.mediationContext.context));
        adapter.initAdapter.initialize(adapter.mediationContext.context,
            new AdapterInitializationListener(adapter, tracker), configuration);
    }
}
