/*
 * Unity Mediation initialisation listener whose success and failure callbacks are both empty, so
 * the outcome of initialisation is ignored.
 */
package com.talleria.toolcofigtml.Ads;

import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.errors.SdkInitializationError;

public class UnityInitListener implements IInitializationListener {
    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onInitializationFailed(SdkInitializationError initializationError, String errorMessage) {

    }
}
