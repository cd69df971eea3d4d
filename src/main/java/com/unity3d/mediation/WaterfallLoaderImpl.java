/*
 * Loads an ad unit's waterfall through the WaterfallScheduler and turns each scheduler event into
 * tracking calls. After reporting the request start, loadWaterfall passes the scheduler a
 * LineItemList whose callbacks report line item requests, loads and failures. When a line item
 * loads, the listener copies pricing and placement details from the line item and the
 * configuration response into the ad unit's impression data. It then stores the ad and line item
 * details on the ad unit, sets it LOADED and dispatches the loaded event on the activity's UI
 * thread. A whole-waterfall failure is tracked, then handed to AdUnitLoadTask.fail.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ad.AdLoadNotifier;
import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.LineItemList;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallScheduler;

public class WaterfallLoaderImpl implements WaterfallLoader {

    public final TrackingReporter trackingReporter;

    public final TrackingEventSender trackingSender;
    public final WaterfallScheduler scheduler;
    /**
     * Source of the installation id attached to each trackingSender event; game ids come from the
     * ad unit's own mediationSdk instead.
     */
    public final MediationSdk mediationSdk;

    public WaterfallLoaderImpl(@NonNull TrackingReporter trackingReporter, @NonNull TrackingEventSender trackingSender,
                        @NonNull WaterfallScheduler scheduler, @NonNull MediationSdk mediationSdk) {
        this.trackingReporter = trackingReporter;
        this.trackingSender = trackingSender;
        this.scheduler = scheduler;
        this.mediationSdk = mediationSdk;
    }

    /**
     * Results arrive only through the listener callbacks, which capture callback, adUnit,
     * sessionInfo, requestId and startMillis from this call.
     */
    @Override
    public <L extends IMediationAdLoadListener, S extends IMediationAdShowListener, A extends IMediationAd<L, S>> void
    loadWaterfall(@NonNull Waterfall waterfall, @NonNull ResultCallback callback,
                  @NonNull BaseAdUnit<L, S, A> adUnit, @NonNull TrackingSessionInfo sessionInfo,
                  @NonNull String requestId, @NonNull long startMillis) {
        // Sent before the scheduler is invoked, so it precedes the per-line-item events for this
        // requestId.
        trackingSender.sendRequestStart(sessionInfo, adUnit.mediationSdk.getGameId(),
                adUnit.getAdUnitId(), requestId, mediationSdk.getInstallationId());

        scheduler.loadNextWaterfallItem(
            new LineItemList<A>() {
                @Override
                public void notifyLineItemsLoadRequested(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType) {
                    trackingSender.trackLineItemAdRequested(lineItemId, adNetwork, sessionInfo,
                        adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId,
                        usageType,
                        mediationSdk.getInstallationId());
                }

                @Override
                public void notifyLineItemsLoaded(Object ad, String lineItemId, AdNetwork adNetwork,
                                     LineItem lineItem, Enums.UsageType usageType) {
                    // Unchecked cast: after erasure it only checks IMediationAd, so a wrong ad
                    // type fails later where A is used.
                    A mediationAd = (A) ad;
                    trackingSender.sendRequestSuccess(lineItemId, adNetwork, sessionInfo,
                        adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId,
                        usageType,
                        mediationSdk.getInstallationId());
                    // Uses the request id held in sessionInfo, not the requestId parameter passed
                    // to the trackingSender calls.
                    trackingReporter.trackAdUnitLoaded(adUnit.mediationSdk.getGameId(),
                        adUnit.getTrackingAdFormat(), adUnit.getAdUnitId(),
                        sessionInfo.getRequestId(),
                        adNetwork,
                        lineItemId,
                        lineItem.usageType, startMillis);

                    // Fill the impression data of the loaded ad unit and mark it as loaded.
                    WaterfallLoadCallback loadCallback = (WaterfallLoadCallback) callback;
                    // The cast above requires callback to be a WaterfallLoadCallback; the ad unit
                    // filled here is the one in its adUnit field.
                    BaseAdUnit loadedAdUnit = loadCallback.adUnit;
                    Sdk.ConfigurationResponse configResponse = loadCallback.response;
                    ImpressionData.Builder impressionData = loadedAdUnit.impressionDataBuilder;
                    impressionData.sdkVersion = lineItem.sdkVersion;
                    long priceMicros = lineItem.priceMicros;
                    // Micros to currency units: 1,500,000 micros gives a price of 1.5.
                    impressionData.price = priceMicros / 1E06;
                    impressionData.priceMicros = priceMicros;
                    impressionData.adSourceName = AdUtils.adNetworkToString(lineItem.adNetwork);
                    impressionData.transactionId = lineItem.transactionId;
                    impressionData.placementId = lineItem.placementId;
                    impressionData.placementType = lineItem.placementType.name();
                    impressionData.adSourceInstance = mediationAd.getAdSourceInstance();
                    impressionData.adUnitId = loadedAdUnit.getAdUnitId();
                    impressionData.metadata = loadedAdUnit.metadata;
                    impressionData.isoCountryCode = configResponse.getIsoCountryCode();
                    int ordinal = configResponse.getAdUnit().getAdUnitFormat().ordinal();
                    // Ordinal 0 maps to REWARDED, 1 to INTERSTITIAL, 2 to BANNER and any other
                    // value to UNKNOWN.
                    impressionData.adUnitFormat = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? "UNKNOWN" : "BANNER" : "INTERSTITIAL" : "REWARDED";
                    impressionData.adUnitName = configResponse.getAdUnit().getAdUnitName();
                    impressionData.instanceId = configResponse.getInstanceId();
                    impressionData.pricingType = lineItem.pricingType.name();
                    loadedAdUnit.enableImpressionReporting = configResponse.getEnableImpressionReporting();
                    // The state is set to LOADED only after the ad and its line item references
                    // are stored.
                    loadedAdUnit.adRef.set(mediationAd);
                    loadedAdUnit.transactionIdRef.set(lineItem.id);
                    loadedAdUnit.adNetworkRef.set(lineItem.adNetwork);
                    loadedAdUnit.usageTypeRef.set(lineItem.usageType);
                    loadedAdUnit.adStateHolder.setState(AdState.LOADED);
                    Activity activity = loadedAdUnit.activity;
                    // The callback's loadListener must be an AdLoadNotifier.
                    AdLoadNotifier loadNotifier = (AdLoadNotifier) loadCallback.loadListener;
                    // The load notifier runs on the activity's UI thread.
                    activity.runOnUiThread(loadNotifier::dispatchLoaded);
                    // runOnUiThread runs dispatchLoaded at once when already on the UI thread, so
                    // listeners may then see loadedAtMillis not yet set; from another thread it is
                    // queued.
                    loadedAdUnit.loadedAtMillis = SystemClock.elapsedRealtime();
                }

                @Override
                public void notifyLineItemsLoadFailed(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType) {
                    trackingSender.sendRequestFailure(lineItemId, adNetwork, sessionInfo,
                        adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId,
                        usageType,
                        mediationSdk.getInstallationId());
                }

                @Override
                public void notifyAdLoadFailure(String message, LoadError loadError) {
                    // The failure is tracked first; AdUnitLoadTask.fail then gets the callback's
                    // load listener and a LoadException carrying the scheduler's message and
                    // error.
                    trackingSender.trackWaterfallAdRequestFailed(sessionInfo,
                        adUnit.mediationSdk.getGameId(), adUnit.getAdUnitId(), requestId,
                        mediationSdk.getInstallationId());
                    AdUnitLoadTask.fail(adUnit, ((WaterfallLoadCallback) callback).loadListener,
                        new LoadException(message, loadError), sessionInfo.getId(), startMillis);
                }
            }, adUnit.getWaterfallFactory(), waterfall,
            sessionInfo.getConfigResponse().getInstanceId(), adUnit.mediationSdk.getGameId(),
            adUnit.getAdUnitId(), 30000L);
    }

}
