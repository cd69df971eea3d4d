/*
 * Gives the Robolectric ConnectivityManager shadow an active, connected Wi-Fi network. It then
 * builds an AndroidDeviceInfoProvider on the application context and checks each DeviceInfo field
 * against the value the platform reports.
 */
package com.unity3d.mediation.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

/**
 * The device facts sent with waterfall requests and diagnostics are read from the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void deviceInfoComesFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // The arguments are detailed state CONNECTED, type Wi-Fi, subtype 0, available true and
        // state CONNECTED. Without this, the network type would depend on Robolectric's default
        // connectivity.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));

        DeviceInfo info = new AndroidDeviceInfoProvider(context).getDeviceInfo();

        assertEquals(Build.MANUFACTURER, info.make);
        assertEquals(Build.MODEL, info.model);
        // 35 is written out rather than read from Build.VERSION.SDK_INT, so this assertion holds
        // only when Robolectric runs the test at API level 35.
        assertEquals(35, info.apiLevel);
        assertEquals(Build.VERSION.RELEASE, info.osVersion);
        assertEquals(NetworkType.WIFI, info.networkType);
        // Width and height are compared with the system display metrics, in pixels.
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, info.displayWidthPx);
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels, info.displayHeightPx);
        assertEquals(Locale.getDefault().toLanguageTag(), info.language);
        assertEquals(DeviceType.PHONE, info.deviceType);
    }
}
