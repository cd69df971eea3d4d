/*
 * Checks that the ad config served by StandInServer switches MyApplication's static network types
 * and ids. The test waits for the app's request to reach the server. It then pumps the main looper
 * until interType reads "unity" or about five seconds pass, and checks six of the fields.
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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void fetchedConfigSwitchesTheAdNetworks() throws Exception {
        // MyApplication.onCreate has sent the request; its answer is delivered on the main looper.
        assertNotNull(StandInServer.await("/ads/config.json", 10_000));
        // Up to 100 rounds of 50 ms give roughly five seconds. interType reaching "unity" is the
        // only thing that ends the wait early; the other five fields are checked after it.
        for (int i = 0; i < 100 && !"unity".equals(MyApplication.interType); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("ironsource", MyApplication.bannerType);
        assertEquals("admob", MyApplication.nativeType);
        assertEquals("unity", MyApplication.interType);
        assertEquals("standin-game-1", MyApplication.unityId);
        assertEquals("standin-admob-interstitial", MyApplication.interstitialAdmob);
        assertEquals("standin-ironsource-app", MyApplication.ironsourceId);
    }
}
