/*
 * Runs one interstitial through initialize, load and show, then checks what the server received on
 * the tracking and diagnostic endpoints for a random game id. After the show, it reads identifiers
 * the SDK held during the run: the session id from the tracking sender, and the load call id and
 * configuration instance id from the ad. Each posted event's fields are compared with these. Posts
 * can arrive after the callbacks, so each endpoint is polled with until, which keeps running the
 * main looper, before its events are asserted. Actions are compared as sets, so the order of
 * arrival does not matter.
 */
package com.unity3d.mediation.tracking;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static com.unity3d.mediation.tracking.StandInRecords.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.MediationServices;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.tracking.v2.proto.AdUnitAction;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;
import com.unity3d.mediation.tracking.v2.proto.InitializationAction;
import com.unity3d.mediation.tracking.v2.proto.LineItemAction;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Initializing, loading and showing an interstitial post their tracking events and diagnostics,
 * which the stand-in server receives with the values the SDK holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingEventsTest {

    @Test
    public void initializeLoadAndShowPostTrackingEventsAndDiagnostics() throws Exception {
        String gameId = "tracking-" + UUID.randomUUID();
        // A random game id keeps this run's events apart from others in the server's record.
        StandInRecords.initialize(gameId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");
        AdEvents listener = new AdEvents();
        ad.load(listener);
        listener.await(1);
        ad.show(listener);
        // Three events in all: loaded, then shown and closed from the show.
        listener.await(3);
        assertEquals(List.of("loaded", "shown", "closed"), listener.events);

        // The session is read through the tracking reporter; its value is the session id every
        // posted event must carry.
        HttpTrackingReporter sender = (HttpTrackingReporter) ((MediationServices) MediationServices.instance).trackingSender;
        String sessionId = (String) sender.session.value;
        // requestIdRef holds the id of this load call, which every ad unit event and the waterfall
        // event carry.
        String loadCallId = (String) ad.requestIdRef.get();
        String instanceId = ad.sessionRef.get().getInstanceId();

        // Exactly two initialization events are expected, one for the call and one for the
        // success.
        until("the initialization events", 5_000, () -> received("/api/v1/initializationevent",
                TrackingEvents.InitializationEvent::parseFrom, e -> e.getAppId().equals(gameId)).size() == 2);
        for (TrackingEvents.InitializationEvent event : received("/api/v1/initializationevent",
                TrackingEvents.InitializationEvent::parseFrom, e -> e.getAppId().equals(gameId))) {
            assertEquals(sessionId, event.getSessionId());
            assertEquals("0.4.0", event.getSdkVersion());
        }
        // As a set, the actions must be exactly called and success, whatever order they arrived
        // in.
        assertEquals(Set.of(InitializationAction.INITIALIZATION_ACTION_INITIALIZE_CALLED,
                        InitializationAction.INITIALIZATION_ACTION_INITIALIZE_SUCCESS),
                received("/api/v1/initializationevent", TrackingEvents.InitializationEvent::parseFrom,
                        e -> e.getAppId().equals(gameId)).stream().map(e -> e.getAction()).collect(Collectors.toSet()));

        // Compared with equals below, not containsAll, so an extra ad unit action keeps the wait
        // going until it times out.
        Set<AdUnitAction> adUnitActions = Set.of(AdUnitAction.AD_UNIT_ACTION_LOAD_CALLED,
                AdUnitAction.AD_UNIT_ACTION_CONFIGURATION_REQUESTED,
                AdUnitAction.AD_UNIT_ACTION_CONFIGURATION_REQUEST_SUCCESS, AdUnitAction.AD_UNIT_ACTION_SHOW_CALLED);
        until("the ad unit events", 5_000, () -> received("/api/v1/adunitevent", TrackingEvents.AdUnitEvent::parseFrom,
                e -> e.getAppId().equals(gameId)).stream().map(e -> e.getAction()).collect(Collectors.toSet())
                .equals(adUnitActions));
        for (TrackingEvents.AdUnitEvent event : received("/api/v1/adunitevent", TrackingEvents.AdUnitEvent::parseFrom,
                e -> e.getAppId().equals(gameId))) {
            assertEquals("Interstitial_Android", event.getAdUnitId());
            // Even the show-called event carries the load's call id.
            assertEquals(loadCallId, event.getLoadCallId());
            assertEquals(sessionId, event.getSessionId());
        }

        // Only the first waterfall event is checked.
        until("the waterfall event", 5_000, () -> !received("/api/v1/waterfallevent",
                TrackingEvents.WaterfallEvent::parseFrom, e -> e.getAppId().equals(gameId)).isEmpty());
        TrackingEvents.WaterfallEvent waterfall = received("/api/v1/waterfallevent",
                TrackingEvents.WaterfallEvent::parseFrom, e -> e.getAppId().equals(gameId)).get(0);
        assertEquals("standin-waterfall-interstitial", waterfall.getWaterfallId());
        assertEquals(instanceId, waterfall.getConfigurationResponseInstanceId());
        assertEquals(loadCallId, waterfall.getLoadCallId());

        // Checked with containsAll, unlike the ad unit actions, so line item events beyond these
        // four are allowed.
        Set<LineItemAction> lineItemActions = Set.of(LineItemAction.LINE_ITEM_ACTION_AD_RECEIVED,
                LineItemAction.LINE_ITEM_ACTION_AD_SHOWN, LineItemAction.LINE_ITEM_ACTION_IMPRESSION,
                LineItemAction.LINE_ITEM_ACTION_COMPLETE);
        until("the line item events", 5_000, () -> received("/api/v1/lineitemevent", TrackingEvents.LineItemEvent::parseFrom,
                e -> e.getAppId().equals(gameId)).stream().map(e -> e.getAction()).collect(Collectors.toSet())
                .containsAll(lineItemActions));
        for (TrackingEvents.LineItemEvent event : received("/api/v1/lineitemevent", TrackingEvents.LineItemEvent::parseFrom,
                e -> e.getAppId().equals(gameId))) {
            // Every line item event of this run names the IronSource line item, so no other line
            // item posted one.
            assertEquals("ironsource-interstitial", event.getLineItemId());
            assertEquals("IRONSOURCE", event.getAdNetworkId());
            assertEquals(instanceId, event.getConfigurationResponseInstanceId());
        }

        // A required subset; other diagnostic types may arrive too.
        Set<EventType> diagnostics = Set.of(EventType.EVENT_TYPE_MEDIATION_INIT_CALLED,
                EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_CREATED, EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOAD,
                EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOADED, EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW);
        until("the diagnostics", 5_000, () -> received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId)).stream().map(e -> e.getEventType()).collect(Collectors.toSet())
                .containsAll(diagnostics));
        List<DiagnosticsEvent> events = received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId));
        for (DiagnosticsEvent event : events) {
            assertEquals(sessionId, event.getSessionId());
            // The device model must equal Build.MODEL as Robolectric reports it.
            assertEquals(Build.MODEL, event.getDeviceInfo().getModel());
        }
        // The loaded diagnostic names the line item that served in its LINE_ITEM_ID tag.
        assertTrue(events.stream().anyMatch(e -> e.getEventType() == EventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOADED
                && e.getAdUnitId().equals("Interstitial_Android")
                && e.getStringTagsMap().get("LINE_ITEM_ID").equals("ironsource-interstitial")));
    }
}
