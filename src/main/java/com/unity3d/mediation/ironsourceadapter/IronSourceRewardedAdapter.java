/*
 * Factory that builds an IronSourceRewardedAd from a mediation configuration. It parses the
 * settings, reads the optional "adm" markup, and creates a loader keyed by adSourceInstance.
 * Nothing touches the SDK until the ad's load runs.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceAdSettings;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceRewardedLoader;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;

/**
 * The `IronSourceRewardedAdapter` class implements the {@link IMediationRewardedAdapter} interface
 * and forwards the corresponding rewarded operation to the `IronSourceRewardedAd` class for processing.
 */

public class IronSourceRewardedAdapter implements IMediationRewardedAdapter {

    @NonNull
    @Override
    public IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration) {
        IronSourceAdSettings settings = IronSourceAdSettings.fromConfiguration(configuration);
        // The markup may be absent; it is passed through unchanged to the loader at load time.
        String adMarkup = configuration.getAdapterParameter("adm");
        // The adSourceInstance becomes the loader's instanceId, which show uses to check
        // availability and to register the show listener.
        IronSourceRewardedLoader ironSourceRewardedLoader = new IronSourceRewardedLoader(settings.adSourceInstance);
        return new IronSourceRewardedAd(this, context, ironSourceRewardedLoader, adMarkup, settings);
    }
}
