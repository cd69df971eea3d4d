package com.unity3d.mediation.mediationadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.adcolony.sdk.AdColony;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.HeaderBiddingTokenProvider;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.ImpressionData;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.MediationContext;
import com.unity3d.mediation.MediationServices;
import com.unity3d.mediation.RewardWrapper;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.SdkSession;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * What the mediation library tells the app's listeners, in order; the answers of the stand-in
 * SDKs arrive on the main looper, which await runs. Also the adapter tests' shared setup.
 */
public class AdEvents implements IInitializationListener, IInterstitialAdLoadListener,
        IInterstitialAdShowListener, IRewardedAdLoadListener, IRewardedAdShowListener {

    /**
     * Copy-on-write, so callbacks can append while await and the assertions read, without a
     * ConcurrentModificationException.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * What the adapter tests share: the stand-in server for the class, the library started for
     * each test as the app's start does, and the SDK stand-ins put back to filling and showing
     * every ad after it.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(application = Application.class)
    public abstract static class AdapterTestSetup {

        /**
         * Held in a field, so each test gets a freshly set-up activity, since JUnit makes a new
         * instance per test.
         */
        protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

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
            // androidx.startup runs the initializers the manifest names
            Robolectric.setupContentProvider(InitializationProvider.class, "com.talleria.toolcofigtml.androidx-startup");
            // No advertising id service here, as on a device without Play services
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        }

        @After
        public void resetStandIns() {
            // The failure flags and the reward listener are static and outlive the test; without
            // this reset, one test's forced failures would reach the next.
            AdColony.failNextLoad = false;
            AdColony.failNextShow = false;
            AdColony.setRewardListener(null);
            IronSource.failNextLoad = false;
            IronSource.failNextShow = false;
        }
    }

    /**
     * Initializes the network's adapter as the SDK session does, as a header bidder, with the
     * parameters of the stand-in's line items.
     */
    public static HeaderBiddingTokenProvider initializeAdapter(AdNetwork network, Map<String, String> parameters) {
        // Relies on the library having been started by startLibrary, so that instance is set.
        MediationServices services = (MediationServices) MediationServices.instance;
        HeaderBiddingTokenProvider adapterConfig = new HeaderBiddingTokenProvider(
                new MediationContext(RuntimeEnvironment.getApplication()),
                MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(network), network);
        // The adapter class is marked HEADER_BIDDER, so a bidding token is expected afterwards.
        // valueOf throws IllegalArgumentException if the AdNetwork name has no matching constant.
        Sdk.InitializationResponse.AdapterClass adapterClass = Sdk.InitializationResponse.AdapterClass.newBuilder()
                .setAdnetworkName(Enums.AdNetworkName.valueOf(network.name()))
                .setUsageType(Enums.UsageType.HEADER_BIDDER)
                .build();
        // The game id must match the one tokens() reads the stored configurations for.
        new SdkSession("standin-game-1", services.trackingReporter, services.dataStore).initAdapter(
                adapterClass, adapterConfig, parameters);
        return adapterConfig;
    }

    /** The network's header bidding tokens that an interstitial waterfall request would carry. */
    public static List<String> tokens(AdNetwork network) {
        // Reads the configurations stored for "standin-game-1" and "Interstitial_Android", the
        // game id initializeAdapter uses, and drops the tokens of other networks.
        return ((MediationServices) MediationServices.instance).dataStore
                .getAdapterConfigurations("standin-game-1", "Interstitial_Android").stream()
                .filter(token -> token.adNetworkName == Enums.AdNetworkName.valueOf(network.name())).map(token -> token.token).toList();
    }

    /** Initializes the SDK as the app does, with the game the stand-in server knows. */
    public static void initializeSdk() throws InterruptedException {
        initializeSdk("standin-game-1");
    }

    /** Initializes the SDK for the game id through the app's call and waits for its completion. */
    public static void initializeSdk(String gameId) throws InterruptedException {
        AdEvents initialization = new AdEvents();
        // The listener is a fresh AdEvents, so its events hold only the initialization result.
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId(gameId)
                .setInitializationListener(initialization).build());
        initialization.await(1);
        // A failure shows up here as "initialization failed <error>" instead of "initialized".
        assertEquals(List.of("initialized"), initialization.events);
    }

    /** Runs the main looper until this many events have arrived, for up to 20 s. */
    public void await(int count) throws InterruptedException {
        // Times out without failing; the caller's assertion on events then reports what did
        // arrive.
        long end = System.currentTimeMillis() + 20_000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            // Idling the main looper delivers the callbacks posted to it, which would otherwise
            // stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets work on other threads move on between looper passes.
            Thread.sleep(10);
        }
    }

    /**
     * The error type of the adapter load failure that the library reported for the line item in
     * a diagnostic event after the first `from` ones, waiting up to 10 s for it.
     */
    public static String adapterLoadError(int from, String lineItemId) throws Exception {
        // Returns null if nothing matches within 10 s, and the caller's assertEquals then reports
        // that.
        long end = System.currentTimeMillis() + 10_000;
        do {
            List<byte[]> bodies = StandInServer.received("/api/v2/diagnostic");
            // from must be at most the number of bodies received, or subList throws; a count taken
            // earlier with diagnosticsSoFar() meets this as long as the record is not cleared.
            for (byte[] body : bodies.subList(from, bodies.size())) {
                DiagnosticEvents.DiagnosticsEvent event = DiagnosticEvents.DiagnosticsEvent.parseFrom(body);
                // Only adapter load failures for this line item count, and the first match wins.
                if (event.getEventType() == EventType.EVENT_TYPE_ADAPTER_LOAD_FAILED
                        && lineItemId.equals(event.getStringTagsMap().get("LINE_ITEM_ID"))) {
                    return event.getStringTagsMap().get("ERROR_TYPE");
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Taken before the action and passed to adapterLoadError, so that older diagnostics are
     * skipped.
     */
    public static int diagnosticsSoFar() {
        return StandInServer.received("/api/v2/diagnostic").size();
    }

    @Override
    public void onInitializationComplete() {
        events.add("initialized");
    }

    @Override
    public void onInitializationFailed(SdkInitializationError errorCode, String msg) {
        events.add("initialization failed " + errorCode);
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd ad) {
        // Interstitial and rewarded callbacks record the same words, so both ad types give
        // comparable event lists.
        events.add("loaded");
    }

    @Override
    public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String msg) {
        events.add("load failed " + error);
    }

    @Override
    public void onInterstitialShowed(InterstitialAd ad) {
        events.add("shown");
    }

    @Override
    public void onInterstitialClicked(InterstitialAd ad) {
        events.add("clicked");
    }

    @Override
    public void onInterstitialClosed(InterstitialAd ad) {
        events.add("closed");
    }

    @Override
    public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String msg) {
        events.add("show failed " + error);
    }

    @Override
    public void onRewardedLoaded(RewardedAd ad) {
        events.add("loaded");
    }

    @Override
    public void onRewardedFailedLoad(RewardedAd ad, LoadError error, String msg) {
        events.add("load failed " + error);
    }

    @Override
    public void onAdShown(String adUnitId) {
        events.add("shown");
    }

    @Override
    public void onAdClicked(String adUnitId) {
        events.add("clicked");
    }

    @Override
    public void onAdClosed(String adUnitId) {
        events.add("closed");
    }

    @Override
    public void onAdFailedToShow(String adUnitId, ShowError error, String msg) {
        events.add("show failed " + error);
    }

    @Override
    public void onAdRewarded(String adUnitId, RewardWrapper reward) {
        // For example "rewarded 1 standin-zone-rewarded", as the S2S test expects.
        events.add("rewarded " + reward.getAmount() + " " + reward.getType());
    }

    @Override
    public void onAdImpression(String adUnitId, ImpressionData impressionData) {
        events.add("impression");
    }
}
