package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;

/**
 * Fetches the SDK's initialization response for a session.
 */
public interface SdkServices {

    /**
     * A failed fetch throws IOException; a null response is never returned.
     */
    @NonNull
    Sdk.InitializationResponse fetchInitializationResponse(@NonNull SdkSession session) throws IOException;
}
