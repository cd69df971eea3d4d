package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link SdkInitializer} initializes the mediation SDK and creates the {@link AdNetworkConfig}s of the ad networks.
 * Listener callbacks can be attached to a specific SDK instance.
 */
public class SdkInitializer implements MediationSdk {
    /**
     * Listeners waiting for initialization. They are added only while the state is UNINITIALIZED
     * or INITIALIZING, and the list is emptied after each notification. Each use of the list holds
     * this object's lock.
     */
    @NonNull public final ArrayList<IInitializationListener> initListeners;
    @NonNull public final AtomicReference<InitializationState> initState;
    @NonNull public final SdkServices services;
    @NonNull public final InstantiationService instantiationService;

    @NonNull public String gameId;

    @NonNull public final DataStore dataStore;
    @NonNull public final TrackingEventSender eventTracker;
    @NonNull public final TrackingReporter tracker;
    @NonNull public final MediationContext mediationContext;
    @NonNull public final Session mainHandler;
    @NonNull public final ExecutorService executor;
    @NonNull public final Context context;
    @Nullable public String installationId;
    @Nullable public SdkSession session;

    /**
     * @param services The service for fetching the SDK configuration response.
     * @param instantiationService The instantiation service for fetching the ad network configuration.
     * @param dataStore The store for shared preference data.
     * @param eventTracker The sender for tracking events.
     * @param tracker The interface for tracking initialization.
     * @param mediationContext The context handed to the created ad network configurations.
     * @param mainHandler A handler for running main ui thread methods.
     * @param executor An executor pool for running asynchronous init requests.
     * @param context The Application context.
     */
    public SdkInitializer(@NonNull SdkServices services,
                   @NonNull InstantiationService instantiationService,
                   @NonNull DataStore dataStore,
                   @NonNull TrackingEventSender eventTracker,
                   @NonNull TrackingReporter tracker,
                   @NonNull MediationContext mediationContext,
                   @NonNull Session mainHandler,
                   @NonNull ExecutorService executor,
                   @NonNull Context context) {
        this.services = services;
        this.instantiationService = instantiationService;
        this.dataStore = dataStore;
        this.mediationContext = mediationContext;
        this.mainHandler = mainHandler;
        this.eventTracker = eventTracker;
        this.tracker = tracker;
        this.executor = Objects.requireNonNull(executor);
        this.context = context;
        initListeners = new ArrayList<>();
        initState = new AtomicReference<>(InitializationState.UNINITIALIZED);
        // getGameId returns this value until initialize is first called.
        gameId = "UNINITIALIZED";
    }

    /**
     * @param initializationConfiguration The {@link InitializationConfiguration} which contains information about initializing the SDK.
     */
    @Override
    public void initialize(@NonNull InitializationConfiguration initializationConfiguration) {
        Objects.requireNonNull(initializationConfiguration);

        // gameId, installationId and session are replaced on every call, before the state check,
        // even when initialization is already running or done.
        gameId = initializationConfiguration.gameId;

        installationId = initializationConfiguration.options.get("installation_id");
        tracker.setInstallationId(installationId);
        session = new SdkSession(gameId, tracker, dataStore);

        IInitializationListener initListener = initializationConfiguration.initializationListener;
        // Only the caller that moves the state out of UNINITIALIZED starts a fetch. A call made
        // while INITIALIZING starts nothing and its listener is never invoked; use
        // addInitializationListener to wait instead.
        if (initState.compareAndSet(InitializationState.UNINITIALIZED, InitializationState.INITIALIZING)) {

            tracker.trackMediationInitCalled(gameId, "00000000-0000-0000-0000-000000000000");
            eventTracker.trackInitializationStarted(gameId, installationId);
            executor.submit(() -> {
                try {
                    // This runs on the executor, and any exception from here on lands in the catch
                    // below.
                    Sdk.InitializationResponse response = services.fetchInitializationResponse(session);
                    for (Sdk.InitializationResponse.AdapterClass adapterConfig : response.getAdapterClassList()) {
                        // A network that cannot be mapped yields null and is reported as not
                        // found, so one unknown network does not fail initialization.
                        session.initAdapter(adapterConfig, createAdapter(mediationContext, adapterConfig), new HashMap<>(adapterConfig.getParametersMap()));
                    }
                    // The state is set before notifying. A listener that calls
                    // addInitializationListener is then invoked directly instead of being appended
                    // to the list being iterated.
                    initState.set(InitializationState.INITIALIZED);
                    eventTracker.trackInitializeSucceeded(gameId, installationId);
                    notifyInitializationComplete();
                    if (initListener != null) {
                        ((Handler) mainHandler.value).post(() -> initListener.onInitializationComplete());
                    }
                } catch (Exception e) {
                    // Any failure returns the state to UNINITIALIZED, so a later initialize call
                    // can retry. Queued listeners are told of the failure and then dropped.
                    initState.set(InitializationState.UNINITIALIZED);
                    eventTracker.trackInitializeFailed(gameId, installationId);
                    String message = "Unity Mediation SDK failed to initialize: " + e.getMessage();
                    tracker.trackSdkInitFailed(gameId, "00000000-0000-0000-0000-000000000000", message);
                    Logger.warning(message);
                    synchronized (this) {
                        for (IInitializationListener queued : initListeners) {
                            queued.onInitializationFailed(SdkInitializationError.UNKNOWN, message);
                        }
                        initListeners.clear();
                    }
                    if (initListener != null) {
                        ((Handler) mainHandler.value).post(() -> initListener.onInitializationFailed(SdkInitializationError.UNKNOWN, message));
                    }
                }
            });
        } else if (initState.get() == InitializationState.INITIALIZED) {
            // When already initialized, the configuration's listener is posted to the main thread,
            // while queued listeners are notified on the calling thread.
            Logger.info("Unity Mediation SDK has already initialized.");
            if (initListener != null) {
                ((Handler) mainHandler.value).post(() -> initListener.onInitializationComplete());
            }
            notifyInitializationComplete();
        }
    }

    /**
     * @param listener An {@link IInitializationListener} listener to be registered for events when adapter initialization events occur.
     */
    @Override
    public synchronized void addInitializationListener(IInitializationListener listener) {
        // Once initialized, the listener runs at once on the calling thread instead of being
        // queued.
        switch (initState.get()) {
            case UNINITIALIZED:
            case INITIALIZING:
                initListeners.add(listener);
                break;
            case INITIALIZED:
                listener.onInitializationComplete();
                break;
        }
    }

    /**
     * @return The {@link InitializationState} of Ads SDK.
     */
    @Override
    public InitializationState getInitializationState() {
        return initState.get();
    }

    /**
     * @return The gameId provided when Ads SDK was initialized.
     */
    @Override
    public String getGameId() {
        return gameId;
    }

    /**
     * @return The version of the SDK, the same one sent to the instantiation service.
     */
    @NonNull
    @Override
    public String getSdkVersion() {
        return "0.4.0";
    }

    /**
     * @return installationId of the SDK.
     */
    @Nullable
    @Override
    public String getInstallationId() {
        return installationId;
    }

    /**
     * Builds the config for one network from the response. Returns null when the name mapping or
     * the adapter lookup throws IllegalArgumentException; other exceptions reach the caller.
     */
    @Nullable
    public final AdNetworkConfig createAdapter(@NonNull MediationContext mediationContext, @NonNull Sdk.InitializationResponse.AdapterClass adapterConfig) {
        try {
            AdNetwork adNetwork = AdUtils.toAdNetwork(adapterConfig.getAdnetworkName());
            IMediationInitializationAdapter initAdapter = MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(adNetwork);
            return new HeaderBiddingTokenProvider(mediationContext, initAdapter, adNetwork);
        } catch (IllegalArgumentException e) {
            Logger.fine("AdapterFactory.getAdapter(" + adapterConfig.getAdnetworkName().name()
                    + ") failed with exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Calls each queued listener on the current thread, then clears the list so no listener is
     * called twice.
     */
    public final synchronized void notifyInitializationComplete() {
        for (IInitializationListener initListener : initListeners) {
            initListener.onInitializationComplete();
        }
        initListeners.clear();
    }
}
