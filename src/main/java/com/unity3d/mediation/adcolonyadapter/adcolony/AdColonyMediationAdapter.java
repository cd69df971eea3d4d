/*
 * Configures the AdColony SDK and creates interstitial and rewarded ad wrappers. Both initialize
 * entry points funnel into configureAdColony and differ only in the zone list: one uses the
 * configuration's own list, the other the zones recorded by the last configure. Static fields
 * record the app ID, the configured zones and whether configuration succeeded, so every adapter
 * instance shares them. A later call with the same app ID and the same zones only refreshes the
 * app options, different zones trigger a full reconfigure, and a different app ID is rejected.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColony;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.adcolonyadapter.AdColonyProvider;

import java.util.Arrays;

public class AdColonyMediationAdapter implements MediationAdapter {
    /**
     * This is set only from the result of AdColony.configure; appId and configuredZoneIds are
     * overwritten even when that result is false.
     */
    public static boolean initialized = false;
    public static String appId;
    public static String[] configuredZoneIds;

    @NonNull
    @Override
    public MediationInterstitialAd createInterstitialAd() {
        return new AdColonyInterstitialAd();
    }

    @NonNull
    @Override
    public MediationRewardedAd createRewardedAd() {
        return new AdColonyRewardedAd();
    }

    @Override
    public void initialize(@NonNull Context context,
            @NonNull AdColonyConfiguration configuration,
            @Nullable IMediationInitializationListener listener) {
            configureAdColony((Application) context.getApplicationContext(),
                    configuration.getConfiguredZoneIds(), configuration, listener);
    }

    @Override
    public void initializeWithConfiguredZones(@NonNull Context context,
            @NonNull AdColonyConfiguration configuration,
            @Nullable IMediationInitializationListener listener) {
            // Before any configure, the recorded zones are null, so the SDK is configured with no
            // zones.
            configureAdColony((Application) context.getApplicationContext(), configuredZoneIds != null ? configuredZoneIds : new String[0], configuration, listener);
    }

    public final synchronized void configureAdColony(@NonNull Application context, @NonNull String[] usedZoneIds,
            @NonNull AdColonyConfiguration configuration,
            @Nullable IMediationInitializationListener listener) {
        String newAppId = configuration.getAppId();
        if (newAppId == null || newAppId.isEmpty()) {
            if (listener != null) {
                listener.onFailed(AdapterInitializationError.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. Cannot be configured with an empty appID");
            }
            return;
        }

        // Once configured, the app ID cannot change: a different ID fails and leaves the static
        // state as it was.
        if (initialized && !newAppId.equals(appId)) {
            if (listener != null) {
                listener.onFailed(AdapterInitializationError.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. AdColony already configured with another appID");
            }
            return;
        }

        // A full configure is skipped only when already initialized with the same set of zone IDs
        boolean needsConfigure = !initialized || configuredZoneIds == null || usedZoneIds.length != configuredZoneIds.length ||
                !Arrays.asList(configuredZoneIds).containsAll(Arrays.asList(usedZoneIds));

        // For example, if the SDK was configured with ["a","b"] and is now called with ["b","a"],
        // the lengths match and containment holds, so only setAppOptions runs; ["a","c"] triggers
        // a full configure with the new list.
        boolean adcolonyConfigureResult;
        if (needsConfigure) {
            adcolonyConfigureResult = AdColony.configure(context,
                    AdColonyAppOptionsBuilder.build(configuration),
                    newAppId, usedZoneIds);
            // The listener hears the result before the static fields are updated.
            if (listener != null) {
                if (adcolonyConfigureResult) {
                    listener.onInitialized();
                    MediationAdaptersManager.INSTANCE.logAdapterInfo(AdColonyProvider.adapterInfoList);
                } else {
                    listener.onFailed(AdapterInitializationError.ADAPTER_PARAM_FAILURE, "AdColony's initialization failed. Passed data invalid");
                }
            }
            appId = configuration.getAppId();
            // Stores the zones the SDK was configured with; for initializeWithConfiguredZones these
            // can differ from the configuration's own list.
            configuredZoneIds = usedZoneIds;
            initialized = adcolonyConfigureResult;
        } else {
            AdColony.setAppOptions(AdColonyAppOptionsBuilder.build(configuration));
            if (listener != null) {
                listener.onInitialized();
            }
            MediationAdaptersManager.INSTANCE.logAdapterInfo(AdColonyProvider.adapterInfoList);
        }
    }

    @Override
    public boolean isZoneIdNotConfigured(@Nullable String zoneId) {
        // Returns true for a null or empty ID, before any configure, or when the ID is not among
        // the zones last configured.
        return zoneId == null || zoneId.isEmpty() || configuredZoneIds == null || !Arrays.asList(configuredZoneIds).contains(zoneId);
    }
}
