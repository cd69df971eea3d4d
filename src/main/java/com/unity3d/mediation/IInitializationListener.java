/*
 * Two callbacks: success carries nothing, while failure carries an error code and a message.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.SdkInitializationError;

/**
 * Told the outcome of UnityMediation.initialize.
 */
public interface IInitializationListener {

    void onInitializationComplete();

    void onInitializationFailed(SdkInitializationError errorCode, String msg);
}
