package com.unity3d.mediation.ironsourceadapter.ironsource;

/**
 * Whether IronSource has been initialized in this process; shared by the initialization adapter
 * and the ad loads, which synchronize on the one instance.
 */
public class IronSourceSdkState {
    public static final IronSourceSdkState instance = new IronSourceSdkState();

    /**
     * volatile, so a read outside the lock sees the latest write.
     */
    public volatile boolean initialized;
}
