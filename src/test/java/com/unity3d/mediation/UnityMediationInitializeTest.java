/*
 * Tests UnityMediation.initialize against StandInServer. Before each test, startApp rebuilds the
 * SDK services and registers both adapters. The helpers read the SdkInitializer back out of
 * MediationServices.instance and collect the adapter-init success diagnostics recorded for a game
 * id. The tests cover a success with both adapters, a failure followed by a retry, the diagnostic
 * for a failed fetch, and a repeated initialize that sends no new request.
 */
package com.unity3d.mediation;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static com.unity3d.mediation.tracking.StandInRecords.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talleria.toolcofigtml.Ads.UnityAdState;
import com.unity3d.mediation.adcolonyadapter.AdColonyInitializer;
import com.unity3d.mediation.ironsourceadapter.IronSourceInitializer;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import standin.StandInServer;

/**
 * UnityMediation.initialize as the app calls it, through the stand-in instantiation service and
 * the adapters' SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityMediationInitializeTest {

    @Before
    public void setUp() throws Exception {
        // UnityMediationAdsTest's setUp also calls startApp, so a change to it affects both
        // classes.
        startApp();
    }

    /**
     * What the manifest's androidx.startup provider does when the app starts (Robolectric does not
     * run providers): fresh SDK services, and the adapters registered. Also starts the stand-in
     * server, and leaves the advertising id service unbound, as on a device without it.
     */
    static void startApp() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Declaring the action unbindable makes bindService for it fail under Robolectric.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        new UnityMediationSDKInitializer().create(app);
        new AdColonyInitializer().create(app);
        new IronSourceInitializer().create(app);
    }

    /**
     * Only the game id and the listener are set, so every other setting keeps its builder default.
     * The returned listener records "initialized" or "initialization failed <error>".
     */
    private static AdEvents initialize(String gameId) {
        AdEvents listener = new AdEvents();
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId(gameId)
                .setInitializationListener(listener).build());
        return listener;
    }

    /**
     * Casts through the shared services to the concrete SdkInitializer so tests can read its state
     * and reuse its collaborators. If those types change, the casts throw ClassCastException.
     */
    private static SdkInitializer sdk() {
        return (SdkInitializer) ((MediationServices) MediationServices.instance).mediationSdk;
    }

    /**
     * Collects the AD_NETWORK_NAME tag of every adapter-init success diagnostic for this game id,
     * in arrival order with duplicates kept.
     */
    private static List<String> adaptersInitialized(String gameId) {
        return received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom, event -> event.getAppId().equals(gameId)
                && event.getEventType() == EventType.EVENT_TYPE_ADAPTER_INIT_SUCCESS).stream()
                .map(event -> event.getStringTagsMap().get("AD_NETWORK_NAME")).toList();
    }

    @Test
    public void appUnityPathInitializesEachListedAdapter() throws Exception {
        // Uses the game id the app itself initializes with.
        AdEvents app = initialize(UnityAdState.gameId);

        app.await(1);
        assertEquals(List.of("initialized"), app.events);
        assertEquals(InitializationState.INITIALIZED, sdk().getInitializationState());
        // The header bidder is kept for token fetches with its state; both report their success.
        DataStoreImpl dataStore = (DataStoreImpl) ((MediationServices) MediationServices.instance).dataStore;
        assertEquals(AdapterState.INITIALIZED, dataStore.adapterConfigs.get("ADCOLONY").getState());
        // containsAll rather than equals lets extra or repeated reports arrive without failing the
        // check.
        until("both adapters' success", 20_000, () -> adaptersInitialized(UnityAdState.gameId)
                .containsAll(List.of("IRONSOURCE", "ADCOLONY")));
    }

    @Test
    public void failingServiceLeavesItUninitializedAndALaterInitializeSucceeds() throws Exception {
        // With the server stopped the request cannot connect. The listener sees UNKNOWN and the
        // state stays UNINITIALIZED.
        StandInServer.stop();
        AdEvents first = initialize("game-h4-fail");
        first.await(1);
        assertEquals(List.of("initialization failed UNKNOWN"), first.events);
        assertEquals(InitializationState.UNINITIALIZED, sdk().getInitializationState());

        // The retry reuses the same game id, showing that a failed attempt does not block a later
        // one for that id.
        StandInServer.start();
        AdEvents second = initialize("game-h4-fail");
        second.await(1);
        assertEquals(List.of("initialized"), second.events);
        assertEquals(InitializationState.INITIALIZED, sdk().getInitializationState());
    }

    @Test
    public void failedInitializeSendsItsDiagnostic() throws Exception {
        // A fetch that fails while the diagnostics service is up, through the SDK's own services.
        SdkInitializer sdk = sdk();
        // The lambda in the first slot throws on every call, and every other collaborator comes
        // from the live SDK, so only that step differs from a real initialize.
        SdkInitializer failing = new SdkInitializer(session -> {
            throw new IOException("service unavailable");
        }, sdk.instantiationService, sdk.dataStore, sdk.eventTracker, sdk.tracker, sdk.mediationContext, sdk.mainHandler, sdk.executor, sdk.context);
        AdEvents listener = new AdEvents();
        failing.initialize(InitializationConfiguration.builder().setGameId("game-h4-diagnostic").setInitializationListener(listener).build());
        // The test waits for the failure callback first, so the diagnostic is only looked for once
        // the attempt has ended.
        listener.await(1);

        // Only the end of the message is matched; any prefix before "failed to initialize" is left
        // unchecked.
        until("the failure diagnostic", 20_000, () -> received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                event -> event.getAppId().equals("game-h4-diagnostic") && event.getEventType() == EventType.EVENT_TYPE_FAILED_TO_INITIALIZE_SDK
                        && event.getStringTagsMap().get("ERROR_MESSAGE").endsWith("failed to initialize: service unavailable")).size() == 1);
    }

    @Test
    public void secondInitializeAfterSuccessAnswersAtOnce() throws Exception {
        AdEvents first = initialize("game-h4-twice");
        first.await(1);
        assertEquals(List.of("initialized"), first.events);
        // Counting requests after the first success lets the last assertion prove that the second
        // call sent none.
        int requests = StandInServer.received("/v1/initialize").size();

        AdEvents second = initialize("game-h4-twice");
        // A single idle, with no waiting, must be enough for the second listener to get
        // "initialized", so the answer cannot depend on a network round trip.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("initialized"), second.events);
        assertEquals(requests, StandInServer.received("/v1/initialize").size());
    }
}
