/*
 * Links SDK initialization to a pending load. When initialization completes, it calls load on the
 * ad unit with the stored listener. When it fails, it reports SDK_NOT_INITIALIZED to that listener
 * with the SDK's message and drops the SDK error value.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdLoadErrorCallback;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;

public class InitListenerAdapter implements IInitializationListener {
    public final BaseAdUnit adUnit;
    public final AdLoadErrorCallback loadListener;

    public InitListenerAdapter(BaseAdUnit adUnit, AdLoadErrorCallback loadListener) {
        this.adUnit = adUnit;
        this.loadListener = loadListener;
    }

    @Override
    public void onInitializationComplete() {
        adUnit.load(loadListener);
    }

    @Override
    public void onInitializationFailed(SdkInitializationError sdkInitializationError, String message) {
        loadListener.dispatchLoadError(LoadError.SDK_NOT_INITIALIZED, message);
    }
}
