/*
 * Bridges the mediation interstitial interface to the AdColony SDK. load does not request
 * directly: it asks the adapter's holder factory to initialize AdColony with the configured zones,
 * and the init listener then issues the request and stores the load listener on the holder. show
 * relies on that holder having received an AdColonyInterstitial from the SDK callbacks.
 */
package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyInterstitial;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationInterstitialAd;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

public class AdColonyInterstitialAd implements IMediationInterstitialAd {

    public final AdColonyInterstitialAdapter adapter;
    public final AdColonyConfiguration params;
    public final Context context;
    public final MediationInterstitialAd holder;

    public AdColonyInterstitialAd(AdColonyInterstitialAdapter adapter, Context context, AdColonyConfiguration params, MediationInterstitialAd holder) {
        this.adapter = adapter;
        this.context = context;
        this.params = params;
        this.holder = holder;
    }

    @Override
    public void load(@NonNull IMediationAdLoadListener loadListener) {
        // Passes this ad to the init listener so the listener can read the zone, the adapter and
        // the holder once initialization finishes.
        adapter.holderFactory.initializeWithConfiguredZones(context, params, new AdColonyInterstitialInitListener(this, (IMediationInterstitialLoadListener) loadListener));
    }

    @Override
    public void show(@NonNull Context context, @NonNull IMediationAdShowListener showListener) {
        IMediationInterstitialShowListener listener = (IMediationInterstitialShowListener) showListener;
        // Assumes the holder built by the adapter's factory is the AdColony-specific subclass.
        // This cast fails if it is not.
        com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialAd adColonyAd = (com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialAd) holder;
        // Stored before show so that display callbacks arriving on the holder can reach this
        // listener. It is also set when showing fails.
        adColonyAd.showListener = listener;
        AdColonyInterstitial interstitial = adColonyAd.adColonyInterstitial;
        // A null interstitial means no load has completed. Both a null and an expired ad are
        // reported as AD_NOT_LOADED without calling the SDK.
        if (interstitial != null && !interstitial.isExpired()) {
            adColonyAd.adColonyInterstitial.show();
        } else {
            listener.onFailed(ShowError.AD_NOT_LOADED, "AdColony Ad is null or has expired");
        }
    }

    @NonNull
    @Override
    public String getAdSourceInstance() {
        return params.getZoneId();
    }
}
