package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/**
 * Tells an ad unit's load listener that the load failed.
 */
public interface AdLoadErrorCallback {

    /**
     * Reached through BaseAdUnit.notifyLoadFailure, after the ad unit is back to UNLOADED.
     */
    void dispatchLoadError(LoadError error, String message);
}
