package com.unity3d.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds the application context handed to the ad network adapters.
 */
public class MediationContext {

    @NonNull public final Context context;

    /**
     * Stored as given; nothing here swaps an Activity for the application context.
     */
    public MediationContext(@NonNull Context context) {
        this.context = context;
    }
}
