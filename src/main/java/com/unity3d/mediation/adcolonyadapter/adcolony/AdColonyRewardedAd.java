/*
 * Bridges AdColony callbacks for a rewarded ad to the mediation load and show listeners, using the
 * SDK's interstitial listener type. A fill stores the loaded AdColonyInterstitial and reports
 * onLoaded; a no-fill reports NO_FILL with the zone ID; open, click and close go to the show
 * listener. The listeners are public fields read at each event, so events that arrive while one is
 * null are dropped.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdClickListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdDismissListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

public class AdColonyRewardedAd implements MediationRewardedAd {

    @Nullable
    public AdColonyInterstitial adColonyInterstitial;

    @Nullable
    public IMediationRewardedShowListener showListener;

    @Nullable
    public IMediationRewardedLoadListener loadListener;

    public final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            // Reading the field once into a local keeps the null check and the call on the same
            // listener.
            IMediationAdDismissListener showListener = AdColonyRewardedAd.this.showListener;
            if (showListener != null) {
                showListener.onClosed();
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            IMediationAdLoadListener loadListener = AdColonyRewardedAd.this.loadListener;
            if (loadListener != null) {
                // zone.getZoneID() names the unfilled zone in the failure message.
                loadListener.onFailed(AdapterLoadError.NO_FILL, "AdColony experienced a load error : Request not filled for zone " + zone.getZoneID());
            }
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // The ad is stored before onLoaded, so the loaded ad is available when the listener
            // runs.
            AdColonyRewardedAd.this.adColonyInterstitial = adColonyInterstitial;
            IMediationAdLoadListener loadListener = AdColonyRewardedAd.this.loadListener;
            if (loadListener != null) {
                loadListener.onLoaded();
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial adColonyInterstitial) {
            IMediationAdClickListener showListener = AdColonyRewardedAd.this.showListener;
            if (showListener != null) {
                showListener.onClicked();
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            IMediationAdShowListener showListener = AdColonyRewardedAd.this.showListener;
            if (showListener != null) {
                // An open counts as both shown and an impression, reported in that order.
                showListener.onShown();
                showListener.onImpression();
            }
        }
    };

}
