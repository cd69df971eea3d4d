/*
 * Gathers Android device, app and SDK facts and hands them out as BasicDeviceInfo and DeviceInfo
 * snapshots through the DeviceInfoProvider methods. The constructor reads, once, everything that
 * stays fixed for the object's life: build strings, API level, display size, device type, app
 * version and whether the Unity player class can be loaded. Network type is read again from the
 * connectivity service on every getBasicDeviceInfo or getDeviceInfo call. The WebView user agent
 * is fetched on the first getDeviceInfo call and cached in the mutable userAgent field. Missing
 * platform values become empty strings or fixed fallbacks, never nulls.
 */
package com.unity3d.mediation.deviceinfo;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.util.ULocale;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.logger.Logger;

import java.util.Locale;

public class AndroidDeviceInfoProvider implements DeviceInfoProvider {
    @NonNull
    public final Context context;

    @NonNull
    public final String model;
    @NonNull
    public final String manufacturer;
    @NonNull
    public final DeviceType deviceType;
    @NonNull
    public final String osVersion;
    public final int apiLevel;
    public final int displayHeightPx;
    public final int displayWidthPx;
    @NonNull
    public final String appVersion;
    @NonNull
    public final String sdkVersion;
    public final boolean unityPlayerPresent;
    /**
     * Starts empty and is filled by getDeviceInfo. If both lookup paths yield nothing it stays
     * empty, and the lookup is retried on the next call.
     */
    @NonNull
    public String userAgent = "";

    public AndroidDeviceInfoProvider(@NonNull Context context) {
        this.context = context;
        // Build strings may be null, so getSafeString turns null into an empty string. These
        // values are captured once and never refreshed.
        model = getSafeString(Build.MODEL);
        manufacturer = getSafeString(Build.MANUFACTURER);
        apiLevel = Build.VERSION.SDK_INT;
        osVersion = getSafeString(Build.VERSION.RELEASE);
        // Display size is read once, so width and height reflect the screen orientation at
        // construction time.
        displayHeightPx = getDisplayHeightPx();
        displayWidthPx = getDisplayWidthPx();
        // The user agent is looked up lazily in getDeviceInfo().
        deviceType = getDeviceType(context);

        unityPlayerPresent = isUnityPlayer();

        // This is the same literal that the instantiation requests write into their sdkVersion
        // field.
        sdkVersion = "0.4.0";
        Logger.info("Mediation SDK version: " + "0.4.0");
        // version stays null, and appVersion ends up empty, when there is no PackageManager, no
        // PackageInfo or no versionName, or when the lookup throws NameNotFoundException.
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.fine("Failed to find package name for current application: " + e);

        }
        appVersion = version != null ? version : "";
    }

    @NonNull
    private String getSafeString(@Nullable String value) {
        return value != null ? value : "";
    }

    /**
     * Returns true exactly when Class.forName can load the UnityPlayer class. A successful
     * Class.forName also initializes that class.
     */
    private boolean isUnityPlayer() {
        boolean result;
        try {
            // Detect the Unity player by looking up its class by name.
            Class.forName("com.unity3d.player.UnityPlayer");
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    // Falls back to 1 when the system resources or display metrics are unavailable.
    private int getDisplayWidthPx() {
        int result = 1;
        final Resources systemResources = Resources.getSystem();
        @Nullable DisplayMetrics displayMetrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (displayMetrics != null) {
            result = displayMetrics.widthPixels;
        }
        return result;
    }

    // Falls back to 1 when the system resources or display metrics are unavailable.
    private int getDisplayHeightPx() {
        int result = 1;
        final Resources systemResources = Resources.getSystem();
        @Nullable DisplayMetrics displayMetrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (displayMetrics != null) {
            result = displayMetrics.heightPixels;
        }
        return result;
    }

    @NonNull
    private DeviceType getDeviceType(@NonNull Context context) {
        final Object modeService = context.getSystemService(Context.UI_MODE_SERVICE);
        @Nullable final UiModeManager uiModeManager = modeService instanceof UiModeManager ? (UiModeManager) modeService : null;
        @Nullable final Integer uiMode = uiModeManager == null ? null : uiModeManager.getCurrentModeType();
        DeviceType result;
        if (uiMode != null && uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
            result = DeviceType.TV;
        } else {
            // A large screen means a tablet; otherwise a device without telephony is not a phone.
            @Nullable final Resources resources = context.getResources();
            @Nullable final Configuration configuration = resources != null ? resources.getConfiguration() : null;
            // -1 is used when no configuration is available. It is below every size constant, so
            // in that case the device is never classed as a tablet.
            final int screenSize = configuration != null ? configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK : -1;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                result = DeviceType.TABLET;
            } else {
                final Object telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE);
                @Nullable final TelephonyManager telephonyManager = telephonyService instanceof TelephonyManager ? (TelephonyManager) telephonyService : null;
                @Nullable final Integer phoneType = telephonyManager == null ? null : telephonyManager.getPhoneType();
                // A missing TelephonyManager also counts as PHONE. Only a reported PHONE_TYPE_NONE
                // gives OTHER.
                if (phoneType == null || phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                    result = DeviceType.PHONE;
                } else {
                    result = DeviceType.OTHER;
                }
            }
        }
        return result;
    }

    @NonNull
    public NetworkType getNetworkType() {
        final Object connectivityObject = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @Nullable final ConnectivityManager manager = connectivityObject instanceof ConnectivityManager ? (ConnectivityManager) connectivityObject : null;
        @Nullable final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        final boolean isWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
        NetworkType result;
        if (isWifi) {
            result = NetworkType.WIFI;
        } else {
            final Object connectivityObject2 = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @Nullable final ConnectivityManager manager2 = connectivityObject2 instanceof ConnectivityManager ? (ConnectivityManager) connectivityObject2 : null;
            @Nullable final NetworkInfo info2 = manager2 == null ? null : manager2.getActiveNetworkInfo();
            final boolean isCelluar = info2 != null && info2.isConnected();
            result = isCelluar ? NetworkType.CELLULAR : NetworkType.OTHER;
        }
        return result;
    }

    /**
     * Combines the cached build fields with a fresh network reading. The manufacturer is passed in
     * as BasicDeviceInfo's make.
     */
    @Override
    @NonNull
    public BasicDeviceInfo getBasicDeviceInfo() {
        return new BasicDeviceInfo(
                manufacturer,
                model,
                apiLevel,
                osVersion,
                getNetworkType()
        );
    }

    @Override
    @NonNull
    public DeviceInfo getDeviceInfo() {
        final String manufacturer = this.manufacturer;
        final String model = this.model;
        final int apiLevel = this.apiLevel;
        final String osVersion = this.osVersion;
        final NetworkType networkType = getNetworkType();
        final int displayHeightPx = this.displayHeightPx;
        final int displayWidthPx = this.displayWidthPx;
        // The lookup runs only while the cached value is empty, so the first non-empty result is
        // reused. A RuntimeException from WebSettings.getDefaultUserAgent is caught and handled by
        // the fallback.
        if (userAgent.length() == 0) {
            try {
                @Nullable String result = WebSettings.getDefaultUserAgent(context);
                userAgent = result != null ? result : "";
            } catch (final RuntimeException e) {
                // Fall back to the system property when the WebView user agent cannot be read.
                @Nullable String result = System.getProperty("http.agent");
                userAgent = result != null ? result : "";
            }
        }
        final String userAgent = this.userAgent;
        @Nullable String rawLanguage = null;
        // ULocale exists only from API 24 (N), so older devices go straight to the
        // java.util.Locale fallback below. An empty tag from ULocale also falls back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            @Nullable final ULocale uLocale = ULocale.getDefault();
            if (uLocale != null) {
                rawLanguage = uLocale.toLanguageTag();
            }
        }
        if (rawLanguage == null || rawLanguage.length() == 0) {
            rawLanguage = Locale.getDefault().toLanguageTag();
        }
        @NonNull final String language = rawLanguage != null ? rawLanguage : "";
        final DeviceType deviceType = this.deviceType;
        return new DeviceInfo(
                manufacturer,
                model,
                apiLevel,
                osVersion,
                networkType,
                displayHeightPx,
                displayWidthPx,
                userAgent,
                language,
                deviceType
        );
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @NonNull
    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public boolean isUnityPlayerPresent() {
        return unityPlayerPresent;
    }

    @Override
    public boolean isCleartextTrafficPermitted() {
        // Below API 23 (M) NetworkSecurityPolicy does not exist, so cleartext is reported as
        // permitted. On newer releases a null policy instance counts as not permitted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final NetworkSecurityPolicy networkSecurityPolicy = NetworkSecurityPolicy.getInstance();
            result = networkSecurityPolicy != null && networkSecurityPolicy.isCleartextTrafficPermitted();
        }
        return result;
    }
}
