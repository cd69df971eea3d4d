package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * getInstallationId may return null, and WaterfallLoaderImpl passes that value on to tracking as
 * it is.
 */
public interface MediationSdk {

    /**
     * Returns current initialization state of the SDK.
     */
    @NonNull
    InitializationState getInitializationState();

    void initialize(@NonNull InitializationConfiguration configuration);

    /**
     * Returns version of the SDK as a string.
     */
    @NonNull
    String getSdkVersion();

    void addInitializationListener(@NonNull IInitializationListener listener);

    /**
     * Returns the game id given to initialize.
     */
    @NonNull
    String getGameId();

    /**
     * Gets the installation ID, if any.
     *
     * @return The installation ID.
     */
    @Nullable
    String getInstallationId();
}
