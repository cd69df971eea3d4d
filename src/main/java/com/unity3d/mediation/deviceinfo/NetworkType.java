package com.unity3d.mediation.deviceinfo;

/**
 * Diagnostics map these by ordinal: 0 cellular, 1 Wi-Fi, anything else unknown.
 */
public enum NetworkType {
    /**
     * Reordering these changes what diagnostics report, since the ordinals are read.
     */
    CELLULAR,
    WIFI,
    OTHER
}
