/*
 * Turns a mediation configuration into an IronSourceInterstitialAd. It parses the settings, reads
 * the optional "adm" markup, and builds a loader keyed by the settings' adSourceInstance. No SDK
 * call happens here; initialization waits for the ad's load.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceAdSettings;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceInterstitialLoader;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter;

/**
 * The `IronSourceInterstitialAdapter` class implements the {@link IMediationInterstitialAdapter} interface
 * and forwards the corresponding interstitial operation to the `IronSourceInterstitialAd` class for processing.
 */

public class IronSourceInterstitialAdapter implements IMediationInterstitialAdapter {

    @NonNull
    @Override
    public IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration) {
        IronSourceAdSettings settings = IronSourceAdSettings.fromConfiguration(configuration);
        // The markup may be absent; it is stored unchanged and handed to the loader only when load
        // runs.
        String adMarkup = configuration.getAdapterParameter("adm");
        // The adSourceInstance used here becomes the loader's instanceId, which show later uses
        // for the readiness check and the listener lookup.
        IronSourceInterstitialLoader ironSourceInterstitialLoader = new IronSourceInterstitialLoader(settings.adSourceInstance);
        return new IronSourceInterstitialAd(this, context, ironSourceInterstitialLoader, adMarkup, settings);
    }
}
