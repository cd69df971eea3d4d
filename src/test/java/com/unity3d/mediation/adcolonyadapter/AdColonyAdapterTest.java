package com.unity3d.mediation.adcolonyadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.startup.InitializationProvider;

import com.adcolony.sdk.AdColony;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.AdapterState;
import com.unity3d.mediation.HeaderBiddingTokenProvider;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.MediationContext;
import com.unity3d.mediation.MediationServices;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.SdkSession;
import com.unity3d.mediation.instantiationservice.AdapterConfiguration;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The AdColony adapter as the mediation library drives it: registered at application start,
 * initialized for the session as a header bidder, asked for its token, and loading and showing
 * the ads of the line items the stand-in server (stubs/data) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdColonyAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void startLibrary() {
        // As the app's start does: androidx.startup runs the initializers the manifest names
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talleria.toolcofigtml.androidx-startup");
        // No advertising id service here, as on a device without Play services
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void reset() {
        AdColony.failNextLoad = false;
        AdColony.failNextShow = false;
        AdColony.setRewardListener(null);
        IronSource.failNextLoad = false;
    }

    /**
     * Initializes the adapter as the SDK session does, with the parameters of the stand-in's
     * AdColony line items.
     */
    private static HeaderBiddingTokenProvider initializeAdapter() {
        MediationServices services = (MediationServices) MediationServices.instance;
        HeaderBiddingTokenProvider adapterConfig = new HeaderBiddingTokenProvider(
                new MediationContext(RuntimeEnvironment.getApplication()),
                MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(AdNetwork.ADCOLONY),
                AdNetwork.ADCOLONY);
        Sdk.InitializationResponse.AdapterClass adapterClass = Sdk.InitializationResponse.AdapterClass.newBuilder()
                .setAdnetworkName(Enums.AdNetworkName.ADCOLONY)
                .setUsageType(Enums.UsageType.HEADER_BIDDER)
                .build();
        new SdkSession("standin-game-1", services.trackingReporter, services.configService).initAdapter(
                adapterClass, adapterConfig, Map.of("appId", "standin-adcolony-app",
                        "configuredZoneIds", "standin-zone-interstitial,standin-zone-rewarded"));
        return adapterConfig;
    }

    @Test
    public void initializesAndReturnsItsHeaderBiddingToken() {
        HeaderBiddingTokenProvider adapterConfig = initializeAdapter();

        assertEquals(AdapterState.INITIALIZED, adapterConfig.getState());
        List<AdapterConfiguration> tokens = ((MediationServices) MediationServices.instance).configService
                .getAdapterConfigurations("standin-game-1", "Interstitial_Android");
        assertEquals(List.of("adcolony-signals"), tokens.stream()
                .filter(token -> token.adNetworkName == Enums.AdNetworkName.ADCOLONY).map(token -> token.token).toList());
    }

    @Test
    public void loadsAndShowsAnInterstitial() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        // IronSource's line item, first in the interstitial waterfall, is not filled
        IronSource.failNextLoad = true;
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(listener);
        listener.await(1);
        ad.show(listener);
        listener.await(3);

        assertEquals(List.of("loaded", "shown", "closed"), listener.events);
        assertEquals(AdNetwork.ADCOLONY, ad.adNetworkRef.get());
    }

    @Test
    public void loadsAndShowsARewardedAdWhoseRewardReachesTheApp() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        // AdColony's line item comes first in the rewarded waterfall
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");

        ad.load(listener);
        listener.await(1);
        ad.show(null, listener);
        listener.await(5);

        assertEquals(List.of("loaded", "shown", "impression", "rewarded 1 standin-zone-rewarded", "closed"),
                listener.events);
        assertEquals(AdNetwork.ADCOLONY, ad.adNetworkRef.get());
    }

    @Test
    public void reportsALoadThatIsNotFilledAsNoFill() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        int diagnostics = AdEvents.diagnosticsSoFar();
        AdColony.failNextLoad = true;
        IronSource.failNextLoad = true;

        new RewardedAd(activity, "Rewarded_Android").load(listener);
        listener.await(1);

        assertEquals(List.of("load failed NO_FILL"), listener.events);
        assertEquals("ADAPTER_LOAD_ERROR_NO_FILL", AdEvents.adapterLoadError(diagnostics, "adcolony-rewarded"));
    }

    @Test
    public void reportsAFailedShowAsAdNotLoaded() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");
        ad.load(listener);
        listener.await(1);
        AdColony.failNextShow = true;

        ad.show(null, listener);
        listener.await(2);

        assertEquals(List.of("loaded", "show failed AD_NOT_LOADED"), listener.events);
    }
}
