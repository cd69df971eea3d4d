/*
 * Receives AppLovin's initialization callback and does nothing with it, so startup neither waits
 * on nor reacts to SDK readiness.
 */
package com.talleria.toolcofigtml.open;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public SdkInitListener(MyApplication myApplication) {
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration)
    {

    }
}
