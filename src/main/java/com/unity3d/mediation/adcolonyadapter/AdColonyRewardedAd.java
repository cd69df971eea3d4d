/*
 * Bridges the mediation rewarded interface to the AdColony SDK. load hands initialization to the
 * adapter's holder factory, and the rewarded init listener then requests the ad with dialog
 * options. show attaches the show listener and a reward listener to the holder, then displays the
 * loaded AdColonyInterstitial if it is still valid.
 */
package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyExtendedConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationRewardedAd;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

public class AdColonyRewardedAd implements IMediationRewardedAd {

    public final AdColonyRewardedAdapter adapter;
    public final AdColonyExtendedConfiguration params;
    public final Context context;
    public final MediationRewardedAd holder;

    public AdColonyRewardedAd(AdColonyRewardedAdapter adapter, Context context, AdColonyExtendedConfiguration params, MediationRewardedAd holder) {
        this.adapter = adapter;
        this.context = context;
        this.params = params;
        this.holder = holder;
    }

    @Override
    public void load(@NonNull IMediationAdLoadListener loadListener) {
        // Passes this ad to the init listener so it can read the extended config, including the
        // dialog flags, once AdColony is ready.
        adapter.holderFactory.initializeWithConfiguredZones(context, params, new AdColonyRewardedInitListener(this, (IMediationRewardedLoadListener) loadListener));
    }

    @Override
    public void show(@NonNull Context context, @NonNull IMediationAdShowListener showListener) {
        IMediationRewardedShowListener listener = (IMediationRewardedShowListener) showListener;
        // Assumes the factory's holder is the AdColony-specific rewarded subclass.
        com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedAd adColonyAd = (com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyRewardedAd) holder;
        // Set before showing so that display callbacks on the holder can reach this listener.
        adColonyAd.showListener = listener;
        // The reward listener is set on the AdColony class rather than on this ad. It is replaced
        // on every show so that rewards reach this ad's holder.
        AdColony.setRewardListener(new AdColonyUserRewardListener(adColonyAd));
        AdColonyInterstitial interstitial = adColonyAd.adColonyInterstitial;
        // A null or expired ad fails with AD_NOT_LOADED. The reward listener has already been
        // replaced even in that case.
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
