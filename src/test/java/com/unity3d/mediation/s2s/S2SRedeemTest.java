/*
 * Checks server-to-server reward redemption by loading and showing the same rewarded ad twice. The
 * first show uses options that carry S2SRedeemData, and the second uses none. The first reward
 * must produce one s2s event whose fields match the redeem data, the ad unit and the line item
 * that served. The second reward must add a user-rewarded diagnostic but no second s2s event.
 * Events are read back from the server's record and filtered by a random game id.
 */
package com.unity3d.mediation.s2s;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static com.unity3d.mediation.tracking.StandInRecords.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.RewardedAdShowOptions;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent;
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
 * A rewarded ad's reward is redeemed server to server when its show options carry redeem data,
 * and only then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class S2SRedeemTest {

    @Test
    public void rewardSendsTheRedeemEventOnlyWithRedeemData() throws Exception {
        String gameId = "s2s-" + UUID.randomUUID();
        // Starts the server and the library, then waits for SDK initialization to succeed.
        StandInRecords.initialize(gameId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");
        RewardedAdShowOptions options = new RewardedAdShowOptions();
        options.setS2SRedeemData(new S2SRedeemData("player-7", "level=3"));

        loadAndShow(ad, options);
        until("the redeem event", 5_000, () -> redeemEvents(gameId).size() == 1);
        S2SEvent event = redeemEvents(gameId).get(0);
        assertEquals("player-7", event.getUserId());
        assertEquals("level=3", event.getCustomData());
        assertEquals("Rewarded_Android", event.getAdUnitId());
        assertEquals("standin-waterfall-rewarded", event.getWaterfallId());
        assertEquals("adcolony-rewarded", event.getLineItemId());
        assertEquals("ADCOLONY", event.getAdNetworkId());
        // The event is tied to the configuration response held by the ad's session.
        assertEquals(ad.sessionRef.get().getInstanceId(), event.getConfigurationResponseInstanceId());

        // Null options carry no redeem data, so this reward must not send an s2s event.
        loadAndShow(ad, null);
        // Two user-rewarded diagnostics show that the second reward was processed before the s2s
        // events are counted.
        until("the second reward's diagnostic", 5_000, () -> received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId) && e.getEventType() == EventType.EVENT_TYPE_REWARDED_ADUNIT_USER_REWARDED)
                .size() == 2);
        // An extra pause, so that a redeem post sent after the diagnostic would still arrive
        // before the count.
        Thread.sleep(500);
        assertEquals(1, redeemEvents(gameId).size());
    }

    /** Loads the ad and shows it with the options, as the app does, until the ad is closed. */
    private static void loadAndShow(RewardedAd ad, RewardedAdShowOptions options) throws InterruptedException {
        AdEvents listener = new AdEvents();
        ad.load(listener);
        listener.await(1);
        ad.show(options, listener);
        listener.await(5);
        // One show yields five events in order; the reward reads amount 1 with the zone as its
        // type.
        assertEquals(List.of("loaded", "shown", "impression", "rewarded 1 standin-zone-rewarded", "closed"),
                listener.events);
    }

    /**
     * Re-parses the server's full s2s record on every call, keeping the events for this game id.
     */
    private static List<S2SEvent> redeemEvents(String gameId) {
        return received("/api/v1/s2sevent", S2SEvent::parseFrom, e -> e.getAppId().equals(gameId));
    }
}
