/*
 * Checks that starting initialization tracking posts a protobuf InitializationEvent to the
 * tracking service. A local StandInServer runs for the whole class. The test fires the event
 * through the tracking sender of MediationServices, then polls the server's recorded bodies at the
 * event's path and checks the event's fields.
 */
package com.unity3d.mediation.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.unity3d.mediation.MediationServices;
import com.unity3d.mediation.tracking.v2.proto.InitializationAction;
import com.unity3d.mediation.tracking.v2.proto.Platform;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingPostTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void initializationEventIsPostedToTheTrackingService() throws Exception {
        TrackingEventSender sender = new MediationServices(RuntimeEnvironment.getApplication()).trackingSender;

        sender.trackInitializationStarted("game-1", "install-1");

        TrackingEvents.InitializationEvent event = null;
        // Polls every 50 ms for up to 10 seconds, because the post can arrive after
        // trackInitializationStarted returns. The loop stops as soon as a matching event is found.
        for (long end = System.currentTimeMillis() + 10_000; event == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (byte[] body : StandInServer.received("/api/v1/initializationevent")) {
                TrackingEvents.InitializationEvent posted = TrackingEvents.InitializationEvent.parseFrom(body);
                // Matching on the app id skips any other bodies recorded at this path.
                if (posted.getAppId().equals("game-1")) {
                    event = posted;
                }
            }
        }
        assertNotNull("no initialization event reached the tracking service", event);
        assertEquals("game-1", event.getAppId());
        assertEquals("install-1", event.getInstallationId());
        assertEquals(InitializationAction.INITIALIZATION_ACTION_INITIALIZE_CALLED, event.getAction());
        assertEquals(Platform.PLATFORM_ANDROID, event.getPlatform());
    }
}
