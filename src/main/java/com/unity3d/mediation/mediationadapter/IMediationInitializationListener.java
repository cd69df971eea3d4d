package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.errors.AdapterInitializationError;

/**
 * Receives the result of an adapter's initialization.
 */
public interface IMediationInitializationListener {
    void onInitialized();

    /**
     * error gives the category; message carries the detail.
     */
    void onFailed(AdapterInitializationError error, String message);
}
