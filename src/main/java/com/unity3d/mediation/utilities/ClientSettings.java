package com.unity3d.mediation.utilities;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Holds the advertising identifier once it has been loaded.
 */
public interface ClientSettings {
    void loadAdvertisingId(Context context);

    /**
     * Null until loadAdvertisingId has stored an id.
     */
    @Nullable
    String getAdvertisingId();
}
