package com.unity3d.mediation;

import android.content.Context;

import com.unity3d.mediation.deviceinfo.AndroidDeviceInfoProvider;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.InstantiationServiceImpl;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.retrymanager.RetryExecutor;
import com.unity3d.mediation.s2s.S2SClient;
import com.unity3d.mediation.s2s.S2sEventSender;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.HttpTrackingReporter;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.utilities.ClientSettings;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;
import com.unity3d.mediation.waterfallservice.WaterfallService;

import java.io.IOException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Container of the services needed by BaseAdUnit.
 *
 */
public class MediationServices implements SdkServices
{
    /**
     * The process-wide instance. It is read by the short BaseAdUnit constructor, which casts it to
     * MediationServices, so it must be set to that type before any ad unit is created that way.
     */
    public static SdkServices instance;

    public final ExecutorService executor;
    public final TrackingReporter trackingReporter;
    public final TrackingEventSender trackingSender;
    public final DeviceInfoProvider deviceInfo;
    public final MediationSdk mediationSdk;
    public final ClientSettings clientSettings;
    public final WaterfallLoader waterfallLoader;
    public final ConfigFetcher configFetcher;
    public final DataStore dataStore;
    public final S2SClient s2sClient;
    public final RetryExecutor retryManager;
    public final InstantiationService instantiationService;
    public final Context context;

    public MediationServices(Context context)
    {
        this.context = context;
        // Eight worker threads are shared by every ad unit's load work and by the waterfall
        // runner.
        this.executor = Executors.newFixedThreadPool(8, new PoolThreadFactory());

        // A single transport and a single retry executor are shared by all network clients built
        // below.
        OkHttpTransport transport = new OkHttpTransport();

        retryManager = new RetryExecutor();

        // Session kinds 1, 0 and 2 hold separate values: the session id for tracking, S2S and
        // instantiation, the instantiation service's failure counts, and the main-thread handler.
        Session session = new Session(1);
        deviceInfo = new AndroidDeviceInfoProvider(context);

        trackingReporter = new DiagnosticEventReporter(transport, session, deviceInfo);
        trackingSender = new HttpTrackingReporter(
                "https://mediation-tracking.prd.mz.internal.unity3d.com",
                session,
                transport,
                trackingReporter,
                deviceInfo,
                retryManager);

        s2sClient = new S2sEventSender(session, transport, retryManager);
        clientSettings = new AdvertisingIdProvider();

        // This must be built before the SDK initializer and the config fetcher, which both
        // depend on it.
        instantiationService = new InstantiationServiceImpl(transport, session, trackingReporter, clientSettings, deviceInfo, new Session(0));
        dataStore = new DataStoreImpl(trackingReporter);
        MediationContext mediationContext = new MediationContext(context);
        Session mainHandler = new Session(2);

        // Passes this half-built object as a dependency. Fields assigned after this line, such as
        // configFetcher and waterfallLoader, are still null at this point.
        mediationSdk = new SdkInitializer(this, instantiationService, dataStore, trackingSender, trackingReporter, mediationContext, mainHandler, executor, context);
        configFetcher = new AdUnitConfigFetcher(instantiationService, trackingSender);
        // Assigned last because it needs mediationSdk to exist already.
        waterfallLoader  = new WaterfallLoaderImpl(trackingReporter, trackingSender, new WaterfallService(executor, trackingReporter), mediationSdk);
    }

    /**
     * Sends the session's initialization request to the instantiation service.
     */
    @Override
    public Sdk.InitializationResponse fetchInitializationResponse(SdkSession session) throws IOException {
        return instantiationService.initialize(session.gameId, mediationSdk.getInstallationId(), DataPrivacy.getPrivacyData(context));
    }
}
