/*
 * Generic base that drives one ad unit through the UNLOADED, LOADING, LOADED and SHOWING states
 * held in an AdInstance. load and show2 each move the state with a single compare-and-set, so a
 * repeated or concurrent call is turned away with a warning instead of running twice. An accepted
 * load records a fresh request id, sends load tracking and hands the work to the executor as an
 * AdUnitLoadTask. show2 later reads the ad, session, network and usage values held in the atomic
 * references, then either plays the ad or reports AD_NOT_LOADED. Subclasses supply the tracking
 * format and the waterfall factory.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ad.AdCallbackWrapper;
import com.unity3d.mediation.ad.AdInstance;
import com.unity3d.mediation.ad.AdLoadErrorCallback;
import com.unity3d.mediation.ad.AdShowErrorCallback;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;
import com.unity3d.mediation.utilities.ClientSettings;
import com.unity3d.mediation.waterfallservice.WaterfallFactory;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of ad units.
 *
 * @param <A> Ad Type
 */
public abstract class BaseAdUnit<L extends IMediationAdLoadListener, S extends IMediationAdShowListener, A extends IMediationAd<L, S>> {
    @NonNull
    public final String adUnitId;
    @NonNull
    public final ExecutorService executor;
    @NonNull
    public final MediationSdk mediationSdk;
    @NonNull
    public final Activity activity;
    @NonNull
    public final String packageName;
    @NonNull
    public final DataStore dataStore;
    @NonNull
    public final ConfigFetcher configFetcher;
    @NonNull
    public final WaterfallLoader waterfallLoader;
    /**
     * The state in this holder is the gate for load and show2, and its placementId supplies the id
     * in their warning messages.
     */
    @NonNull
    public final AdInstance adStateHolder;
    @NonNull
    public final ImpressionData.Builder impressionDataBuilder;

    public final TrackingEventSender trackingEventSender;
    public final ClientSettings clientSettings;
    public final DeviceInfoProvider deviceInfo;

    public final TrackingReporter trackingReporter;

    /**
     * show2 takes the show path only when this holds an ad; otherwise it takes the AD_NOT_LOADED
     * path.
     */
    public final AtomicReference<A> adRef = new AtomicReference<>();
    public final AtomicReference<String> transactionIdRef = new AtomicReference<>();
    public final AtomicReference<AdNetwork> adNetworkRef = new AtomicReference<>();
    public final AtomicReference<Enums.UsageType> usageTypeRef = new AtomicReference<>();
    /**
     * Must hold a value by the time show2 passes its state check, because both the show and the
     * failure path call getId on it.
     */
    public final AtomicReference<TrackingSessionInfo> sessionRef = new AtomicReference<>();
    /**
     * A new random UUID for each accepted load. The same id goes into the load event and into the
     * later show event, which ties the two together.
     */
    public final AtomicReference<String> requestIdRef = new AtomicReference<>();
    public volatile boolean loaded = false;
    public volatile boolean enableImpressionReporting = false;
    public volatile String metadata;

    /**
     * Overriding classes need to provide their proper ad format type for the telemetry API.
     * @return telemetry API ad format type based on this instane's ad format.
     */
    public abstract AdUnitType getTrackingAdFormat();

    /**
     * Factory providing the waterfall used to instantiate ads of the specified type.
     * @return factory of the given ad format.
     */
    public abstract WaterfallFactory<A> getWaterfallFactory();

    /**
     * Passed to trackAdUnitShow and then reset to 0, so a later show reports 0 unless the value is
     * set again.
     */
    public long loadedAtMillis = 0;

    /**
     * Each argument goes through requireNonNull, so a null fails here with NullPointerException
     * instead of at first use.
     */
    public BaseAdUnit(@NonNull Activity activity,
                       @NonNull String adUnitId,
                       @NonNull ExecutorService executor,
                       @NonNull TrackingReporter trackingReporter,
                       @NonNull TrackingEventSender trackingEventSender,
                       @NonNull DataStore dataStore,
                       @NonNull MediationSdk mediationSdk,
                       @NonNull ClientSettings clientSettings,
                       @NonNull DeviceInfoProvider deviceInfo,
                       @NonNull ConfigFetcher configFetcher,
                       @NonNull WaterfallLoader waterfallLoader) {
        this.activity = Objects.requireNonNull(activity);
        this.adUnitId = Objects.requireNonNull(adUnitId);
        this.mediationSdk = Objects.requireNonNull(mediationSdk);
        this.executor = Objects.requireNonNull(executor);
        this.trackingEventSender = Objects.requireNonNull(trackingEventSender);
        this.dataStore = Objects.requireNonNull(dataStore);
        this.clientSettings = Objects.requireNonNull(clientSettings);
        this.trackingReporter = Objects.requireNonNull(trackingReporter);
        // This runs before deviceInfo, configFetcher and the later fields are assigned.
        // getMediationId and getTrackingAdFormat must not depend on those fields.
        this.trackingReporter.trackAdUnitCreated(this.getMediationId(), getTrackingAdFormat(), adUnitId);
        this.deviceInfo = Objects.requireNonNull(deviceInfo);
        this.configFetcher = Objects.requireNonNull(configFetcher);
        this.waterfallLoader = Objects.requireNonNull(waterfallLoader);
        this.adStateHolder = new AdInstance(adUnitId);
        this.impressionDataBuilder = new ImpressionData.Builder();
        // Read from the activity once; the activity was already null-checked above.
        this.packageName = this.activity.getPackageName();
    }

    /**
     * Takes every dependency from MediationServices.instance. That static must already hold a
     * MediationServices. Any other SdkServices makes the cast throw ClassCastException, and a null
     * instance throws NullPointerException on the first field access.
     */
    public BaseAdUnit(@NonNull Activity activity, @NonNull String adUnitId) {
        this(activity, adUnitId,
            ((MediationServices) MediationServices.instance).executor,
            ((MediationServices) MediationServices.instance).trackingReporter,
            ((MediationServices) MediationServices.instance).trackingSender,
            ((MediationServices) MediationServices.instance).dataStore,
            ((MediationServices) MediationServices.instance).mediationSdk,
            ((MediationServices) MediationServices.instance).clientSettings,
            ((MediationServices) MediationServices.instance).deviceInfo,
            ((MediationServices) MediationServices.instance).configFetcher,
            ((MediationServices) MediationServices.instance).waterfallLoader);
    }

    /**
     * Gets the mediation session id.
     *
     * @return The session id.
     */
    public String getMediationId() {
        // The id reported here is the SDK's game id, the same value that load and show2 send as
        // the game id.
        return this.mediationSdk.getGameId();
    }

    @NonNull
    public AdState getAdState() {
        // Reads the atomic state once. Another thread can change it right after this returns.
        return adStateHolder.state.get();
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Loads an ad.
     *
     * @param loadListener Notifier of onLoad disposition of this ad unit.
     */
    public void load(@NonNull AdLoadErrorCallback loadListener) {
        // Checked by hand because @NonNull is not enforced. It throws before any state change, so
        // a bad call leaves the unit untouched.
        if (loadListener == null) {
            throw new IllegalArgumentException("You must pass in a valid LoadListener.");
        }

        boolean abortLoading = false;

        // Only one caller can move the state from UNLOADED to LOADING. Example: two threads call
        // load on an UNLOADED unit; one swap succeeds, and the other sees LOADING and logs the
        // warning.
        if (!adStateHolder.state.compareAndSet(AdState.UNLOADED, AdState.LOADING)) {
            String message = "AdUnit with adUnitId: " + adStateHolder.placementId;

            // The state is read again after the failed swap and may have changed meanwhile. If it
            // is back to UNLOADED, no case matches, nothing is logged, and the call still returns.
            switch (adStateHolder.state.get()) {
                case LOADING:
                    message = "You cannot call load on a currently loading ad. " + message + " is currently being loaded.";
                    Logger.warning(message);
                    break;
                case LOADED:
                    message += " has already loaded.";
                    Logger.warning(message);
                    break;
                case SHOWING:
                    message = "You cannot call load on a currently showing ad. " + message + " is currently showing.";
                    Logger.warning(message);
                    break;
            }
            abortLoading = true;
        }

        if (abortLoading) {
            return;
        }

        requestIdRef.set(UUID.randomUUID().toString());
        trackingEventSender.sendLoadEvent(mediationSdk.getGameId(), adUnitId, requestIdRef.get(), this.mediationSdk.getInstallationId());
        this.trackingReporter.trackAdUnitLoad(mediationSdk.getGameId(), getTrackingAdFormat(), this.adUnitId);
        // Taken after the tracking calls, on the same monotonic clock, and handed to the load task
        // as its start time.
        long started = SystemClock.elapsedRealtime();
        // Both tasks go to the same executor. Nothing here makes the load task wait for the
        // advertising-id lookup.
        executor.submit(() -> clientSettings.loadAdvertisingId(activity));
        // load returns right after this submit, so its outcome is not known inside this method.
        executor.submit(new AdUnitLoadTask(this, loadListener, started));
    }

    /**
     * Shows this ad.
     *
     * @param adCallbackWrapper Notifier used when the ad cannot be shown.
     * @param showListener Notifier of onShow disposition of this ad unit.
     */
    public void show2(AdShowErrorCallback adCallbackWrapper, @NonNull S showListener) {
        if (adCallbackWrapper == null) {
            throw new IllegalArgumentException("You must pass in a valid ShowListener.");
        }

        boolean abortShow = false;

        // Only a LOADED unit may move to SHOWING. Of two concurrent show2 calls, only one can win
        // this swap.
        if (adStateHolder.state.compareAndSet(AdState.LOADED, AdState.SHOWING)) {
            abortShow = false;
        } else {
            abortShow = true;
        }

        if (abortShow) {
            String message = "Ad with adUnitId: " + adStateHolder.placementId;

            switch (adStateHolder.state.get()) {
                case LOADING:
                    message = "Cannot show a loading ad unit. " + message + " is currently loading.";
                    Logger.warning(message);
                    break;
                // Reached only if the state became LOADED between the failed swap and this read.
                // The call is then dropped without a warning.
                case LOADED:
                    break;
                case SHOWING:
                    message += " is already showing. You cannot call show on it again.";
                    Logger.warning(message);
                    break;
                case UNLOADED: {
                    message += " is currently not loaded.";
                    Logger.warning("Must load AdUnit before showing. " + message);
                    break;
                }
            }
        }

        if (abortShow) {
            return;
        }

        // Sent before the ad reference is checked, so the show event goes out even when the
        // AD_NOT_LOADED path follows.
        trackingEventSender.sendShowEvent(this.mediationSdk.getGameId(), this.adUnitId, requestIdRef.get(), this.mediationSdk.getInstallationId());

        if (adRef.get() != null) {
            // The ad is asked to show before trackAdUnitShow is sent, and the show listener is
            // passed straight through to it.
            adRef.get().show(activity, showListener);
            this.trackingReporter.trackAdUnitShow(this.mediationSdk.getGameId(),
                    getTrackingAdFormat(),
                    adUnitId,
                    sessionRef.get().getId(),
                    adNetworkRef.get(),
                    usageTypeRef.get(),
                    loadedAtMillis);
            loadedAtMillis = 0;
        } else {
            // The failure path reports the transaction id, which the show path does not include.
            this.trackingReporter.trackAdShowFailure(
                    this.mediationSdk.getGameId(),
                    getTrackingAdFormat(),
                    adUnitId,
                    sessionRef.get().getId(),
                    transactionIdRef.get(),
                    adNetworkRef.get(),
                    usageTypeRef.get(),
                    ShowError.AD_NOT_LOADED);
            // Reset so the app can call load again. Otherwise the unit would stay in SHOWING, and
            // every later load and show2 would be refused.
            adStateHolder.setState(AdState.UNLOADED);

            // The callback must be an AdCallbackWrapper; any other AdShowErrorCallback makes this
            // cast throw ClassCastException.
            AdCallbackWrapper adCallbackWrapper1 = (AdCallbackWrapper)adCallbackWrapper;
            // kind 2 wraps an interstitial listener, any other kind a rewarded one
            switch (adCallbackWrapper1.type) {
                case 2:
                {
                    ((IInterstitialAdShowListener) adCallbackWrapper1.listener)
                            .onInterstitialFailedShow(
                                    (InterstitialAd) adCallbackWrapper1.ad,
                                    ShowError.AD_NOT_LOADED,
                                    "Ad failed to show because the mediation ad was null.");
                    break;
                }
                default:
                {
                    ((IRewardedAdShowListener) adCallbackWrapper1.listener)
                            .onAdFailedToShow(
                                    ((RewardedAd) adCallbackWrapper1.ad).getAdUnitId(),
                                    ShowError.AD_NOT_LOADED,
                                    "Ad failed to show because the mediation ad was null.");
                    break;
                }
            }
        }
    }

    /**
     * Converts a LoadException into the listener's error dispatch, using the exception's LoadError
     * and message.
     */
    public static void notifyLoadFailure(AdLoadErrorCallback loadListener, LoadException error) {
        loadListener.dispatchLoadError(error.loadError, error.getMessage());
    }
}
