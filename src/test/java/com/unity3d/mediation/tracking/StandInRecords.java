package com.unity3d.mediation.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.protobuf.InvalidProtocolBufferException;
import com.unity3d.mediation.UnityMediationSDKInitializer;
import com.unity3d.mediation.mediationadapter.AdEvents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Test helper: the messages the stand-in server received, and waits that keep the main looper
 * running so the SDK's main-thread callbacks are delivered.
 */
public final class StandInRecords {

    public interface Parser<T> {
        T parse(byte[] body) throws InvalidProtocolBufferException;
    }

    private StandInRecords() {
    }

    /**
     * Parses every body received on the path and keeps those the filter accepts, in received
     * order. A body that does not parse fails the test with an AssertionError rather than being
     * skipped.
     */
    public static <T> List<T> received(String path, Parser<T> parser, Predicate<T> filter) {
        List<T> messages = new ArrayList<>();
        for (byte[] body : StandInServer.received(path)) {
            try {
                T message = parser.parse(body);
                if (filter.test(message)) {
                    messages.add(message);
                }
            } catch (InvalidProtocolBufferException e) {
                throw new AssertionError(e);
            }
        }
        return messages;
    }

    /**
     * Polls the condition while idling the main looper, so the SDK's main-thread callbacks run
     * between checks.
     */
    public static void until(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes;
        // otherwise the message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Starts the stand-in server and the library as the app's start does (androidx.startup), with
     * services of its own for this test.
     */
    public static void startLibrary() throws Exception {
        // The server is started before the library, so the library's first posts reach it.
        StandInServer.start();
        // No advertising id service here: binding to it fails, as on a device without it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talleria.toolcofigtml.androidx-startup");
        new UnityMediationSDKInitializer().create(RuntimeEnvironment.getApplication());
    }

    /** Starts the library and initializes the SDK for the game id through the app's call. */
    public static void initialize(String gameId) throws Exception {
        startLibrary();
        AdEvents.initializeSdk(gameId);
    }
}
