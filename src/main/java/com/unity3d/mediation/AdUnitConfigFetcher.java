/*
 * Fetches an ad unit's configuration from the instantiation service and checks it before handing
 * it back. fetchAdUnitConfiguration calls requestConfiguration, which records a request event,
 * sends the ids, package name, adapter list, privacy data and scrub flag, and records a failure on
 * IOException. The caller then requires an ad unit in the response whose format matches the ad
 * unit's tracking format, and records receipt. Every failure leaves as a LoadException:
 * NETWORK_ERROR for a ConfigException, UNKNOWN for anything else.
 */
package com.unity3d.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.AdapterConfiguration;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.TrackingEventSender;

import java.io.IOException;
import java.util.ArrayList;

public class AdUnitConfigFetcher implements ConfigFetcher {

    public final InstantiationService instantiationService;

    /**
     * Optional; when null, neither method records any configuration event.
     */
    @Nullable public final TrackingEventSender tracker;

    public AdUnitConfigFetcher(@NonNull InstantiationService instantiationService,
                        @Nullable TrackingEventSender tracker
    ) {
        this.instantiationService = instantiationService;
        this.tracker = tracker;
    }

    @Override
    public @NonNull Sdk.ConfigurationResponse fetchAdUnitConfiguration(
            @NonNull BaseAdUnit adUnit,
            @NonNull String requestId,
            @Nullable ArrayList<AdapterConfiguration> adapterConfigurations,
            @Nullable String serverId
    ) throws LoadException {
        try {
            Sdk.ConfigurationResponse response = requestConfiguration(adUnit, adapterConfigurations, requestId, serverId);
            Logger.finer(response.toString());

            Sdk.ConfigurationResponse.AdUnit responseAdUnit = response.getAdUnit();
            // Presence is decided by hasAdUnit, and the ad unit read just above is used only once
            // this check passes.
            if (!response.hasAdUnit()) {
                throw new ConfigException("Requested Ad Unit was not found.");
            }

            Enums.AdUnitFormat adUnitFormat = responseAdUnit.getAdUnitFormat();

            // Maps the tracking format by position: 1 rewarded, 2 interstitial, 3 banner.
            Enums.AdUnitFormat expectedFormat;
            // For example, a tracking format with ordinal 2 expects INTERSTITIAL, so a response
            // saying BANNER fails the check below. Any ordinal outside 1 to 3, including 0,
            // expects UNRECOGNIZED.
            switch (adUnit.getTrackingAdFormat().ordinal()) {
                case 1:
                    expectedFormat = Enums.AdUnitFormat.REWARDED;
                    break;
                case 2:
                    expectedFormat = Enums.AdUnitFormat.INTERSTITIAL;
                    break;
                case 3:
                    expectedFormat = Enums.AdUnitFormat.BANNER;
                    break;
                default:
                    expectedFormat = Enums.AdUnitFormat.UNRECOGNIZED;
            }

            if (!adUnitFormat.equals(expectedFormat)) {
                throw new ConfigException("Requested Ad Unit has incorrect format.");
            }

            // Receipt is recorded only after both checks pass, so a rejected response has a
            // requested event but no received or failed event.
            if (tracker != null) {
                tracker.trackConfigurationReceived(adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId, serverId);
            }
            return response;
        } catch (ConfigException e) {
            throw new LoadException("Exception raised while retrieving the Ad Unit Configuration: " + e, LoadError.NETWORK_ERROR);
        } catch (Exception e) {
            throw new LoadException("Unknown error occurred while making load request in ad unit: " + e, LoadError.UNKNOWN);
        }
    }

    @NonNull
    public final Sdk.ConfigurationResponse requestConfiguration(
            @NonNull BaseAdUnit adUnit,
            @Nullable ArrayList<AdapterConfiguration> adapterConfigurations,
            @NonNull String requestId,
            @Nullable String serverId
    ) throws ConfigException {
        try {
            // The requested event goes out before the network call, so it is recorded even when
            // the fetch fails.
            if (tracker != null) {
                tracker.trackConfigurationRequested(adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId, serverId);
            }
            // The scrub flag comes from the activity's private shared preferences and is false
            // when the key is absent.
            return instantiationService.fetchConfiguration(adUnit.mediationSdk.getGameId(),
                    adUnit.getAdUnitId(), adUnit.packageName, adapterConfigurations,
                    DataPrivacy.getPrivacyData(adUnit.activity),
                    adUnit.activity.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE).getBoolean("scrub_pii", false),
                    serverId);
        } catch (IOException e) {
            // Only IOException is tracked as a failure here; other exceptions pass through
            // untracked to the caller's generic catch.
            if (tracker != null) {
                tracker.trackConfigurationFailed(adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId, serverId);
            }
            throw new ConfigException("Failed to fetch Ad Unit due to connectivity issues: " + e.getMessage(), e);
        }
    }
}
