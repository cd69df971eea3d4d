/*
 * Immutable full device snapshot. It adds screen size in pixels, user agent, language tag and
 * device type to the BasicDeviceInfo fields, which the superclass constructor stores first.
 */
package com.unity3d.mediation.deviceinfo;

import androidx.annotation.NonNull;

public final class DeviceInfo extends BasicDeviceInfo {
    /**
     * Pixel sizes are whatever the provider captured. AndroidDeviceInfoProvider passes 1 when
     * display metrics were unavailable.
     */
    public final int displayHeightPx;

    public final int displayWidthPx;

    @NonNull
    public final String userAgent;

    @NonNull
    public final String language;

    @NonNull
    public final DeviceType deviceType;

    public DeviceInfo(
            @NonNull String make,
            @NonNull String model,
            int apiLevel,
            @NonNull String osVersion,
            @NonNull NetworkType networkType,
            int displayHeightPx,
            int displayWidthPx,
            @NonNull String userAgent,
            @NonNull String language,
            @NonNull DeviceType deviceType) {
        super(make, model, apiLevel, osVersion, networkType);

        this.displayHeightPx = displayHeightPx;
        this.displayWidthPx = displayWidthPx;
        this.userAgent = userAgent;
        this.language = language;
        this.deviceType = deviceType;
    }
}
