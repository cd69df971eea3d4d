package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talleria.toolcofigtml.Ads.UnityAdState;
import com.unity3d.mediation.adcolonyadapter.AdColonyInitializer;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.ironsourceadapter.IronSourceInitializer;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * UnityMediation.initialize as the app calls it, through the stand-in instantiation service and
 * the adapters' SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityMediationInitializeTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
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
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        new UnityMediationSDKInitializer().create(app);
        new AdColonyInitializer().create(app);
        new IronSourceInitializer().create(app);
    }

    /** Runs the main looper until the condition holds, while the SDK works on its own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private IInitializationListener listener(String name) {
        return new IInitializationListener() {
            @Override
            public void onInitializationComplete() {
                events.add(name + " complete");
            }

            @Override
            public void onInitializationFailed(SdkInitializationError errorCode, String msg) {
                events.add(name + " failed " + errorCode);
            }
        };
    }

    private static SdkInitializer sdk() {
        return (SdkInitializer) ((MediationServices) MediationServices.instance).adLoaderFactory;
    }

    private static List<String> adaptersInitialized(String gameId) throws Exception {
        List<String> networks = new ArrayList<>();
        for (byte[] body : StandInServer.received("/api/v2/diagnostic")) {
            DiagnosticsEvent event = DiagnosticsEvent.parseFrom(body);
            if (event.getAppId().equals(gameId) && event.getEventType() == EventType.EVENT_TYPE_ADAPTER_INIT_SUCCESS) {
                networks.add(event.getStringTagsMap().get("AD_NETWORK_NAME"));
            }
        }
        return networks;
    }

    @Test
    public void appUnityPathInitializesEachListedAdapter() throws Exception {
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId(UnityAdState.gameId)
                .setInitializationListener(listener("app")).build());

        await(() -> events.contains("app complete"));
        assertEquals(InitializationState.INITIALIZED, sdk().getInitializationState());
        // The header bidder is kept for token fetches with its state; both report their success.
        DataStoreImpl dataStore = (DataStoreImpl) ((MediationServices) MediationServices.instance).configService;
        assertEquals(AdapterState.INITIALIZED, dataStore.adapterConfigs.get("ADCOLONY").getState());
        await(() -> {
            try {
                List<String> networks = adaptersInitialized(UnityAdState.gameId);
                return networks.contains("IRONSOURCE") && networks.contains("ADCOLONY");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void failingServiceLeavesItUninitializedAndALaterInitializeSucceeds() throws Exception {
        StandInServer.stop();
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-fail")
                .setInitializationListener(listener("first")).build());
        await(() -> events.contains("first failed UNKNOWN"));
        assertEquals(InitializationState.UNINITIALIZED, sdk().getInitializationState());

        StandInServer.start();
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-fail")
                .setInitializationListener(listener("second")).build());
        await(() -> events.contains("second complete"));
        assertEquals(InitializationState.INITIALIZED, sdk().getInitializationState());
    }

    @Test
    public void secondInitializeAfterSuccessAnswersAtOnce() throws Exception {
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-twice")
                .setInitializationListener(listener("first")).build());
        await(() -> events.contains("first complete"));
        int requests = StandInServer.received("/v1/initialize").size();

        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-twice")
                .setInitializationListener(listener("second")).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.contains("second complete"));
        assertEquals(requests, StandInServer.received("/v1/initialize").size());
    }
}
