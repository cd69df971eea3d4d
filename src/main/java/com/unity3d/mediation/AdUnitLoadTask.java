package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ad.AdLoadErrorCallback;
import com.unity3d.mediation.instantiationservice.AdapterConfiguration;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;

/**
 * The work of one BaseAdUnit.load, run on the executor: waits for the SDK's initialization when
 * needed, fetches the ad unit's configuration (with the header bidding tokens), builds its
 * waterfall and hands it to the waterfall loader.
 */
public class AdUnitLoadTask implements Runnable {

    @NonNull public final BaseAdUnit adUnit;
    @NonNull public final AdLoadErrorCallback loadListener;
    /**
     * Moment the load began, passed to the waterfall loader and reported with a failure.
     */
    public final long started;

    public AdUnitLoadTask(@NonNull BaseAdUnit adUnit, @NonNull AdLoadErrorCallback loadListener, long started) {
        this.adUnit = adUnit;
        this.loadListener = loadListener;
        this.started = started;
    }

    @Override
    public void run() {
        MediationSdk sdk = adUnit.mediationSdk;
        // UNINITIALIZED and INITIALIZING both lead to waiting; only INITIALIZED proceeds.
        if (sdk.getInitializationState() != InitializationState.INITIALIZED) {
            // The load is made again once initialization completes, so the ad unit goes back to
            // UNLOADED for that load to pass the state check.
            adUnit.adStateHolder.setState(AdState.UNLOADED);
            sdk.addInitializationListener(new InitListenerAdapter(adUnit, loadListener));
            return;
        }
        try {
            // requestIdRef holds an untyped value, hence the cast.
            String requestId = (String) adUnit.requestIdRef.get();
            ArrayList<AdapterConfiguration> adapterConfigurations =
                    adUnit.dataStore.getAdapterConfigurations(adUnit.getMediationId(), adUnit.getAdUnitId());
            Sdk.ConfigurationResponse response = adUnit.configFetcher.fetchAdUnitConfiguration(adUnit, requestId,
                    adapterConfigurations, sdk.getInstallationId());
            Waterfall waterfall = new WaterfallBuilder(response).buildWaterfall();
            TrackingSessionInfo sessionInfo = new TrackingSessionInfo(response, requestId);
            // Set before the waterfall loads, so later show and tracking calls use this load's
            // session.
            adUnit.sessionRef.set(sessionInfo);
            adUnit.waterfallLoader.loadWaterfall(waterfall, new WaterfallLoadCallback(adUnit, response, loadListener),
                    adUnit, sessionInfo, requestId, started);
        } catch (LoadException e) {
            // No configuration id is passed, since the failure may come before any response
            // exists.
            fail(adUnit, loadListener, e, null, started);
        }
    }

    /**
     * Ends a failed load: the ad unit can be loaded again, the failure is tracked and the listener
     * is told.
     */
    public static void fail(@NonNull BaseAdUnit adUnit, @NonNull AdLoadErrorCallback loadListener,
                            @NonNull LoadException error, @Nullable String configurationId, long started) {
        // Reset before the listener is told, so a listener that loads again from its callback
        // passes the state check.
        adUnit.adStateHolder.setState(AdState.UNLOADED);
        adUnit.trackingReporter.trackAdLoadFailure(adUnit.getMediationId(), adUnit.getTrackingAdFormat(),
                adUnit.getAdUnitId(), configurationId, error.loadError, started);
        BaseAdUnit.notifyLoadFailure(loadListener, error);
    }
}
