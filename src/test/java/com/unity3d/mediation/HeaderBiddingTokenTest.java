/*
 * Holds two tests of token collection. The first loads an interstitial through the public API
 * under a random game id and waits until StandInRecords holds a waterfall request for that id. It
 * checks that request's single adapter configuration and the success diagnostic. The second wires
 * a HeaderBiddingTokenProvider whose adapter never answers into a fresh DataStoreImpl. It checks
 * that asking for configurations blocks at least 100 ms, returns nothing, and yields exactly one
 * timeout diagnostic.
 */
package com.unity3d.mediation;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static com.unity3d.mediation.tracking.StandInRecords.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.tracking.StandInRecords;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/**
 * Header bidders' tokens are collected before each waterfall request and sent with it; a bidder
 * that does not answer in time is left out and reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderBiddingTokenTest {

    @Test
    public void headerBiddersTokenReachesTheWaterfallRequest() throws Exception {
        // A random suffix keeps this test's records apart from those of other tests, since every
        // lookup below filters by app id.
        String gameId = "tokens-" + UUID.randomUUID();
        StandInRecords.initialize(gameId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new InterstitialAd(activity, "Interstitial_Android").load(new AdEvents());

        // until polls the condition for up to 10 s. The requests are fetched again afterwards
        // because the lambda's result is not kept.
        until("the waterfall request", 10_000, () -> !waterfallRequests(gameId).isEmpty());
        List<Sdk.ConfigurationRequest.AdapterConfiguration> configs = waterfallRequests(gameId).get(0).getAdapterConfigsList();
        // A single entry means the request carries only the ADCOLONY adapter's token, version and
        // name.
        assertEquals(1, configs.size());
        assertEquals(Enums.AdNetworkName.ADCOLONY, configs.get(0).getAdnetworkName());
        assertEquals("adcolony-signals", configs.get(0).getToken());
        assertEquals("0.0.0-stand-in", configs.get(0).getAdNetworkSdkVersion());
        // The match needs both this game id and the success event type, so a success reported for
        // another test's id does not count.
        until("the token diagnostic", 5_000, () -> !received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId) && e.getEventType() == EventType.EVENT_TYPE_GET_HB_TOKEN_SUCCESS).isEmpty());
    }

    @Test
    public void bidderThatDoesNotAnswerInTimeIsLeftOutAndReported() throws Exception {
        StandInRecords.startLibrary();
        String gameId = "timeout-" + UUID.randomUUID();
        Context context = RuntimeEnvironment.getApplication();
        // getHeaderBiddingToken never calls its listener, so a token fetch through this provider
        // can only end by timing out.
        HeaderBiddingTokenProvider silent = new HeaderBiddingTokenProvider(new MediationContext(context),
                new IMediationInitializationAdapter() {
                    @Override
                    public void initialize(@NonNull Context c, @NonNull IMediationInitializationListener listener,
                                           @NonNull MediationAdapterConfiguration configuration) {
                    }

                    @Override
                    public void getHeaderBiddingToken(@NonNull Context c, @NonNull IHeaderBiddingTokenFetchListener listener) {
                    }
                }, AdNetwork.ADCOLONY);
        // The state is set directly because the adapter's initialize does nothing and would never
        // report success.
        silent.adapterState.set(AdapterState.INITIALIZED);
        // Uses the tracking reporter of the shared MediationServices instance, so the timeout
        // diagnostic goes out where the test can receive it.
        DataStoreImpl store = new DataStoreImpl(((MediationServices) MediationServices.instance).trackingReporter);
        store.putAdapterConfig("ADCOLONY", silent);

        // The elapsed time shows the call waited on the silent bidder: at least 100 ms pass before
        // the empty list comes back.
        long started = System.currentTimeMillis();
        assertTrue(store.getAdapterConfigurations(gameId, "Interstitial_Android").isEmpty());
        assertTrue(System.currentTimeMillis() - started >= 100);

        // The check requires size() == 1 rather than non-empty, so the timeout must be reported
        // exactly once for this game id.
        until("the timeout diagnostic", 5_000, () -> received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId) && e.getEventType() == EventType.EVENT_TYPE_GET_HB_TOKEN_FAILED
                        && "HEADER_BIDDING_TOKEN_ERROR_AD_NETWORK_TIMED_OUT".equals(e.getStringTagsMap().get("ERROR_TYPE")))
                .size() == 1);
    }

    private static List<Sdk.ConfigurationRequest> waterfallRequests(String gameId) {
        return received("/v1/waterfall", Sdk.ConfigurationRequest::parseFrom, r -> r.getAppId().equals(gameId));
    }
}
