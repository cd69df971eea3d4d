/*
 * Bridges AdColony interstitial callbacks to the mediation load and show listeners. One SDK
 * listener, adColonyListener, receives the SDK's events: a fill stores the loaded
 * AdColonyInterstitial and reports onLoaded, a no-fill reports NO_FILL with the zone ID, and open,
 * click and close go to the show listener. The load and show listeners are public fields read at
 * each callback, so they must be set before the matching SDK events arrive, or those events are
 * dropped.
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
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

public class AdColonyInterstitialAd implements MediationInterstitialAd {

    @Nullable
    public AdColonyInterstitial adColonyInterstitial;

    @Nullable
    public IMediationInterstitialShowListener showListener;

    @Nullable
    public IMediationInterstitialLoadListener loadListener;

    public final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            // Each callback reads the field into a local once, so the null check and the call use
            // the same listener even if the field is reassigned in between.
            IMediationAdDismissListener showListener = AdColonyInterstitialAd.this.showListener;
            if (showListener != null) {
                showListener.onClosed();
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            IMediationAdLoadListener loadListener = AdColonyInterstitialAd.this.loadListener;
            if (loadListener != null) {
                loadListener.onFailed(AdapterLoadError.NO_FILL, "AdColony experienced a load error : Request not filled for zone " + zone.getZoneID());
            }
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // The ad is stored before the listener is told, so the field is already set by the
            // time onLoaded runs.
            AdColonyInterstitialAd.this.adColonyInterstitial = adColonyInterstitial;
            IMediationAdLoadListener loadListener = AdColonyInterstitialAd.this.loadListener;
            if (loadListener != null) {
                loadListener.onLoaded();
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial adColonyInterstitial) {
            IMediationAdClickListener showListener = AdColonyInterstitialAd.this.showListener;
            if (showListener != null) {
                showListener.onClicked();
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            IMediationAdShowListener showListener = AdColonyInterstitialAd.this.showListener;
            if (showListener != null) {
                // One open event yields both shown and impression, in that order.
                showListener.onShown();
                showListener.onImpression();
            }
        }
        };
    }
