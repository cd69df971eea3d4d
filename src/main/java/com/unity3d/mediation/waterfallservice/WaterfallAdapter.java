package com.unity3d.mediation.waterfallservice;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Creates one line item's ad through its network's adapter and loads it; the ad's load listener
 * reports the outcome to the task.
 */
public interface WaterfallAdapter<T> {

    /**
     * Nothing is returned; the outcome arrives through the task.
     */
    void loadAd(@NonNull WaterfallTask task, @NonNull Map<String, String> params);
}
