package com.unity3d.mediation;

import androidx.annotation.NonNull;

/**
 * Entry point of the mediation SDK. The services are built by UnityMediationSDKInitializer when the
 * application starts.
 */
public final class UnityMediation {

    /**
     * Not instantiable. initialize needs MediationServices.instance, which the startup initializer
     * sets.
     */
    private UnityMediation() {
    }

    /**
     * Initializes the SDK; the configuration's listener is told the outcome on the main thread.
     */
    public static void initialize(@NonNull InitializationConfiguration configuration) {
        ((MediationServices) MediationServices.instance).mediationSdk.initialize(configuration);
    }
}
