package com.unity3d.mediation;

import android.content.Context;

import com.unity3d.mediation.deviceinfo.AndroidDeviceInfoProvider;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.InstantiationServiceImpl;
import com.unity3d.mediation.retrymanager.RetryExecutor;
import com.unity3d.mediation.s2s.DefaultS2sClient;
import com.unity3d.mediation.s2s.S2sClient;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.HttpTrackingReporter;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.utilities.ClientSettings;
import com.unity3d.mediation.utilities.DefaultClientSettings;
import com.unity3d.mediation.waterfallservice.WaterfallRunner;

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
    public final AdLoaderFactory adLoaderFactory;
    public final ClientSettings utilities;
    public final WaterfallRequestService adRequestService;
    public final RetryPolicy instantiationHelper;
    public final ConfigurationService configService;
    public final S2sClient s2sClient;
    public final RetryExecutor retryManager;

    public MediationServices(Context context)
    {
        // Eight worker threads are shared by every ad unit's load work and by the waterfall
        // runner.
        this.executor = Executors.newFixedThreadPool(8, new PoolThreadFactory());

        // A single transport and a single retry executor are shared by all network clients built
        // below.
        OkHttpTransport transport = new OkHttpTransport();

        retryManager = new RetryExecutor();

        // Session numbers 1, 0 and 2 select separate session providers: one for tracking and S2S,
        // one for instantiation, and one for mediation sessions.
        Session v1sessionProvider = new Session(1);
        deviceInfo = new AndroidDeviceInfoProvider(context);

        trackingReporter = new DiagnosticEventReporter(transport, v1sessionProvider, deviceInfo);
        trackingSender = new HttpTrackingReporter(
                "https://mediation-tracking.prd.mz.internal.unity3d.com",
                v1sessionProvider,
                transport,
                trackingReporter,
                deviceInfo,
                retryManager);

        s2sClient = new DefaultS2sClient(v1sessionProvider, transport, retryManager);
        utilities = new DefaultClientSettings();

        // This must be built before the loader factory and the instantiation helper, which both
        // depend on it.
        InstantiationServiceImpl instantiationService = new InstantiationServiceImpl(transport, v1sessionProvider, trackingReporter, utilities, deviceInfo, new Session(0));
        configService = new DefaultConfigurationService(trackingReporter);
        MediatedAdFactory mediatedAdFactory = new MediatedAdFactory(context);
        Session mediationSessionProvider = new Session(2);

        // Passes this half-built object as a dependency. Fields assigned after this line, such as
        // instantiationHelper and adRequestService, are still null at this point.
        adLoaderFactory = new DefaultAdLoaderFactory(this, instantiationService, configService, trackingSender, trackingReporter, mediatedAdFactory, mediationSessionProvider, executor, context);
        instantiationHelper = new InstantiationHelper(instantiationService, trackingSender);
        // Assigned last because it needs adLoaderFactory to exist already.
        adRequestService  = new AdRequestService(trackingReporter, trackingSender, new WaterfallRunner(executor, trackingReporter), adLoaderFactory);
    }
}
