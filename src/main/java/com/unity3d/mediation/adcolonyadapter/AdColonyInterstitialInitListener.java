/*
 * Runs after the AdColony initialization that load starts and turns its outcome into a load
 * result. On success it checks the zone, attaches the load listener to the holder, builds request
 * options and asks AdColony for an interstitial. On failure it reports an initialization error
 * instead.
 */
package com.unity3d.mediation.adcolonyadapter;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationInterstitialAd;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;

public class AdColonyInterstitialInitListener implements IMediationInitializationListener {

    public final AdColonyInterstitialAd interstitialAd;
    public final IMediationInterstitialLoadListener loadListener;

    public AdColonyInterstitialInitListener(AdColonyInterstitialAd ad, IMediationInterstitialLoadListener listener) {
        this.interstitialAd = ad;
        this.loadListener = listener;

    }

    @Override
    public void onInitialized() {
        final String zoneId = this.interstitialAd.params.getZoneId();
        // An unusable zone is reported as ADAPTER_PARAM_FAILURE, and no request is sent to
        // AdColony.
        final boolean isZoneIdNotConfigured = this.interstitialAd.adapter.holderFactory.isZoneIdNotConfigured(zoneId);
        if (isZoneIdNotConfigured) {
            this.loadListener.onFailed(AdapterLoadError.ADAPTER_PARAM_FAILURE, "AdColony experienced a load error: zoneId is null or invalid");
        } else {
            MediationInterstitialAd holderAd = interstitialAd.holder;
            AdColonyConfiguration params = this.interstitialAd.params;
            com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialAd adColonyAd = (com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyInterstitialAd) holderAd;
            // Set before the request so that the holder's AdColony listener callbacks can report
            // success or failure to this listener.
            adColonyAd.loadListener = this.loadListener;
            AdColonyAdOptions options = new AdColonyAdOptions();
            if (params != null) {
                String adMarkup = params.adm;
                // Ad markup is passed only when one is configured
                if (adMarkup != null && !adMarkup.isEmpty()) {
                    options.setOption("adm", params.adm);
                }
            }
            // The request uses the holder's own AdColony listener, which ties the SDK callbacks to
            // the holder the show path reads.
            AdColony.requestInterstitial(zoneId, adColonyAd.adColonyListener, options);
        }

    }

    @Override
    public void onFailed(AdapterInitializationError error, String message) {
        // Wraps the init error as INITIALIZATION_ERROR with a message such as "AdColony
        // experienced a load error: <error> : <message>".
        this.loadListener.onFailed(AdapterLoadError.INITIALIZATION_ERROR, "AdColony experienced a load error: " + error + " : " + message);
    }
}
