/*
 * Bundles an ad unit, the configuration response and the app's load listener as a ResultCallback
 * over mediation ads. The constructor only stores the three values.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdLoadErrorCallback;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

public class WaterfallLoadCallback implements ResultCallback<IMediationAd> {
    public final BaseAdUnit adUnit;
    public final Sdk.ConfigurationResponse response;
    public final AdLoadErrorCallback loadListener;

    public WaterfallLoadCallback(BaseAdUnit adUnit, Sdk.ConfigurationResponse response, AdLoadErrorCallback loadListener) {
        this.adUnit = adUnit;
        this.response = response;
        this.loadListener = loadListener;
    }
}
