package com.unity3d.mediation;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.instantiationservice.AdapterConfiguration;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.tracking.TrackingReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DataStoreImpl implements DataStore {

    public final TrackingReporter trackingReporter;
    /**
     * The default of 100 ms is also the smallest value setTimeoutMillis accepts.
     */
    public long timeoutMillis = 100L;

    public final HashMap<String, AdNetworkConfig> adapterConfigs = new HashMap<>();

    public DataStoreImpl(@NonNull TrackingReporter trackingReporter) {
        this.trackingReporter = trackingReporter;
    }


    /**
     * Set the maximum time to wait for header bidding tokens.
     * Values below 100 ms are ignored.
     * @param millis timeout value in milliseconds.
     */
    @Override
    public void setTimeoutMillis(long millis) {
        // For example, 50 leaves the current timeout unchanged.
        if (millis < 100L) return;

        timeoutMillis = millis;
    }

    /**
     * Used internally to store adapter configuration.
     * @param networkName name of the ad network adapter.
     * @param adapterConfig adapter configuration.
     */
    @Override
    public void putAdapterConfig(String networkName, AdNetworkConfig adapterConfig) {
        // Null or empty names are dropped without notice.
        if (!(networkName == null || networkName.isEmpty()) ) {
            adapterConfigs.put(networkName, adapterConfig);
        }
    }

    /**
     * Retrieve details concerning the Header-Bidding ad networks that currently have
     * a configuration instance saved in the data store instance.
     *
     * @return A list of AdapterConfiguration instances for the ad networks whose tokens
     * were retrieved in time.
     */
    @Override
    public ArrayList<AdapterConfiguration> getAdapterConfigurations(
        @NonNull String sessionId, @NonNull String adUnitId) {
        ArrayList<AdapterConfiguration> adapterConfigurations = new ArrayList<>();

        // With no stored configs, an empty list is returned at once and no wait happens.
        if (adapterConfigs.isEmpty()) {
            return adapterConfigurations;
        }

        final ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<>();
        // The latch is sized to one count per stored config. Each config must count down exactly
        // once, either in the switch or in a listener callback. Otherwise await runs until the
        // full timeout.
        final CountDownLatch latch = new CountDownLatch(adapterConfigs.size());

        for (Map.Entry<String, AdNetworkConfig> configurationEntry : adapterConfigs.entrySet()) {
            AdNetworkConfig adapterConfig = configurationEntry.getValue();

            Enums.AdNetworkName networkName = adapterConfig.getAdNetworkName();

            // Specify timestamp for analytics
            final long timestamp = SystemClock.elapsedRealtime();

            // Error message to be used if any of the cases described below happen.
            String errorMessage = "Unable to retrieve header bidding token for ad network: " +
                    networkName + ", " +
                    "adapterVersion: " + AdUtils.getAdapterVersion(networkName) +
                    ", sdkVersion: "  + AdUtils.getAdNetworkSdkVersion(networkName) + ", due to:";

            // If ad network is not yet or is no longer initialized, do not try to fetch a new token.
            // Ordinal 1 is the initializing state, ordinal 0 the failed one.
            switch (adapterConfig.getState().ordinal()) {
                case 1:
                    latch.countDown();
                    trackingReporter.trackHeaderBiddingTokenFailure(sessionId, adUnitId,
                        AdUtils.toAdNetwork(networkName), HeaderBiddingTokenError.AD_NETWORK_INITIALIZING,
                            errorMessage + " Ad network is still initializing.",
                        AdUtils.elapsedMillisSince(timestamp));
                    continue;
                case 0:
                    latch.countDown();
                    trackingReporter.trackHeaderBiddingTokenFailure(sessionId, adUnitId,
                        AdUtils.toAdNetwork(networkName), HeaderBiddingTokenError.AD_NETWORK_FAILED_TO_INITIALIZE,
                            errorMessage + " Ad network has not initialized.",
                        AdUtils.elapsedMillisSince(timestamp));
                    continue;
                default: // Do nothing
            }

            // If generated token was either missing or empty, report this issue.
            IHeaderBiddingTokenFetchListener tokenFetchListener = new IHeaderBiddingTokenFetchListener() {

                @Override
                public void onHeaderBiddingTokenReceived(@Nullable String token) {

                    if (token == null || token.isEmpty()) {
                        String message = errorMessage + " null or missing token returned by the ad network.";
                        Logger.info(message);

                        trackingReporter.trackHeaderBiddingTokenFailure(sessionId, adUnitId,
                            AdUtils.toAdNetwork(networkName), HeaderBiddingTokenError.NO_TOKEN,
                            message, AdUtils.elapsedMillisSince(timestamp));
                    } else {
                        // A concurrent map is used because a late callback can still write after
                        // await has timed out, while this thread is reading the map.
                        tokens.put(configurationEntry.getKey(), token);
                        trackingReporter.trackHeaderBiddingTokenSuccess(sessionId, adUnitId,
                            AdUtils.toAdNetwork(networkName), AdUtils.elapsedMillisSince(timestamp));
                    }

                    latch.countDown();
                }

                @Override
                public void onHeaderBiddingTokenFailed(@Nullable HeaderBiddingTokenError errorReason, @Nullable String message) {

                    long fetchTimeFrame = AdUtils.elapsedMillisSince(timestamp);

                    // A null message appears as the text "null".
                    message = errorMessage + " " + message +
                            " Whole token fetch operation took " + fetchTimeFrame + " ms.";

                    trackingReporter.trackHeaderBiddingTokenFailure(sessionId, adUnitId,
                        AdUtils.toAdNetwork(configurationEntry.getValue().getAdNetworkName()),
                        errorReason, message, fetchTimeFrame);
                    latch.countDown();
                }
            };

            // All fetches are started before the single await, so the total wait is bounded by one
            // timeoutMillis, not one per network.
            adapterConfig.fetchHeaderBiddingToken(tokenFetchListener, timeoutMillis);
        }

        // Wait until all tokens are fetched or the timeout runs out;
        // tokens received so far are returned.
        try {
            // A timeout is not treated as an error. Only tokens received by then are returned.
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can see it. The method still returns
            // whatever tokens have arrived.
            Thread.currentThread().interrupt();
        }

        // Create a list of adapter configurations
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            AdNetworkConfig adapterConfig = adapterConfigs.get(entry.getKey());
            adapterConfigurations.add(new AdapterConfiguration(
                adapterConfig.getAdNetworkName(),
                tokens.get(entry.getKey()),
                adapterConfig.getInitParameters(),
                AdUtils.getAdapterVersion(adapterConfig.getAdNetworkName()),
                AdUtils.getAdNetworkSdkVersion(adapterConfig.getAdNetworkName())
            ));
        }
        return adapterConfigurations;
    }
}
