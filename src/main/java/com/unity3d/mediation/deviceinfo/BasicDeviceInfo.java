/*
 * Immutable value holder for the device facts carried by every snapshot: make, model, API level,
 * OS version and the network type at the moment it was built. DeviceInfo extends it with display
 * size, user agent, language and device type.
 */
package com.unity3d.mediation.deviceinfo;

import androidx.annotation.NonNull;

public class BasicDeviceInfo {
    @NonNull
    public final String make;

    @NonNull
    public final String model;

    public final int apiLevel;

    @NonNull
    public final String osVersion;

    @NonNull
    public final NetworkType networkType;

    public BasicDeviceInfo(
            @NonNull String make,
            @NonNull String model,
            int apiLevel,
            @NonNull String osVersion,
            @NonNull NetworkType networkType) {
        this.make = make;
        this.model = model;
        this.apiLevel = apiLevel;
        this.osVersion = osVersion;
        this.networkType = networkType;
    }
}
