/*
 * Runs after AdColony initialization for a rewarded load. On success it checks the zone, attaches
 * the load listener to the holder, sets the confirmation and results dialog options plus any ad
 * markup, and requests the ad through the holder's AdColony listener. On failure it reports an
 * initialization error instead.
 */
package com.unity3d.mediation.adcolonyadapter;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyExtendedConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationRewardedAd;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;

public class AdColonyRewardedInitListener implements IMediationInitializationListener {

    public final AdColonyRewardedAd rewardedAd;
    public final IMediationRewardedLoadListener loadListener;

    public AdColonyRewardedInitListener(AdColonyRewardedAd ad, IMediationRewardedLoadListener listener) {
        this.rewardedAd = ad;
        this.loadListener = listener;
    }

    @Override
    public void onInitialized() {
        // An unusable zone fails the load with ADAPTER_PARAM_FAILURE and skips the request.
        final boolean isZoneIdNotConfigured = this.rewardedAd.adapter.holderFactory.isZoneIdNotConfigured(this.rewardedAd.params.getZoneId());
        if (isZoneIdNotConfigured) {
            this.loadListener.onFailed(AdapterLoadError.ADAPTER_PARAM_FAILURE, "AdColony experienced a load error: zoneId is null or invalid");
        } else {
            MediationRewardedAd holderAd = rewardedAd.holder;
            AdColonyExtendedConfiguration params = this.rewardedAd.params;
            com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedAd adColonyAd = (com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedAd) holderAd;
            // Set before requesting so that the holder's SDK callbacks report to this load's
            // listener.
            adColonyAd.loadListener = this.loadListener;
            AdColonyAdOptions options = new AdColonyAdOptions();
            // The dialog flags come from adapter parameters parsed in the rewarded adapter. Either
            // one defaults to false when its parameter is absent.
            options.enableConfirmationDialog(params.confirmationDialogEnabled);
            options.enableResultsDialog(params.resultsDialogEnabled);
            String adMarkup = params.adm;
            // Ad markup is passed only when one is configured
            if (adMarkup != null && !adMarkup.isEmpty()) {
                options.setOption("adm", params.adm);
            }
            // Uses the holder's AdColony listener, the same holder the show path later reads the
            // loaded interstitial from.
            AdColony.requestInterstitial(params.getZoneId(), adColonyAd.adColonyListener, options);
        }

    }

    @Override
    public void onFailed(AdapterInitializationError error, String message) {
        // Wraps the init error as INITIALIZATION_ERROR with a message such as "AdColony
        // experienced a load error: <error> : <message>".
        this.loadListener.onFailed(AdapterLoadError.INITIALIZATION_ERROR, "AdColony experienced a load error: " + error + " : " + message);
    }
}
