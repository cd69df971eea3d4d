package com.unity3d.mediation.deviceinfo;

import androidx.annotation.NonNull;

/**
 * Source of the device, app and SDK facts sent with requests and diagnostics.
 */
public interface DeviceInfoProvider {
    /**
     * Implementations must not return null from any of these getters.
     */
    @NonNull
    BasicDeviceInfo getBasicDeviceInfo();

    @NonNull
    DeviceInfo getDeviceInfo();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getAppVersion();

    boolean isUnityPlayerPresent();

    boolean isCleartextTrafficPermitted();
}
