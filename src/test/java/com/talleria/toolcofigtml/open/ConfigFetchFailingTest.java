/*
 * Checks that a failed ad-config request leaves every public static field of MyApplication as it
 * was. Before the test runs, the server is started and told to fail the config, and a snapshot of
 * those fields is taken. The test then waits for the request to arrive, pumps the main looper for
 * about a second, and compares a new snapshot with the first.
 */
package com.talleria.toolcofigtml.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchFailingTest {
    private static Map<String, Object> before;

    /** Runs before MyApplication.onCreate sends its request. */
    @BeforeClass
    public static void startServerWithFailingConfig() throws Exception {
        StandInServer.start();
        StandInServer.failConfig(true);
        // The snapshot must be taken before any answer can be handled on the main looper; taken
        // later, it could already hold changed values.
        before = adIds();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void failedConfigFetchKeepsTheAdIds() throws Exception {
        assertNotNull(StandInServer.await("/ads/config.json", 10_000));
        // Twenty rounds of a 50 ms sleep and an idle give the failed response about a second to be
        // handled. The loop has no early exit because success here means nothing changes.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(before, adIds());
    }

    /**
     * getFields returns only public fields. The static filter keeps field.get(null) from throwing
     * on instance fields. Values are compared with equals.
     */
    private static Map<String, Object> adIds() throws IllegalAccessException {
        Map<String, Object> ids = new HashMap<>();
        for (Field field : MyApplication.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                ids.put(field.getName(), field.get(null));
            }
        }
        return ids;
    }
}
