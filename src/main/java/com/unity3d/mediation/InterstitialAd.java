package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.unity3d.mediation.ad.AdCallbackWrapper;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;
import com.unity3d.mediation.waterfallservice.WaterfallFactory;

/**
 * An interstitial ad unit. Load it, and once it has loaded, show it; after it closes it can be
 * loaded again.
 */
public class InterstitialAd extends BaseAdUnit<IMediationInterstitialLoadListener, IMediationInterstitialShowListener, IMediationInterstitialAd> {

    public InterstitialAd(@NonNull Activity activity, @NonNull String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public AdUnitType getTrackingAdFormat() {
        return AdUnitType.AD_UNIT_FORMAT_INTERSTITIAL;
    }

    @Override
    public WaterfallFactory<IMediationInterstitialAd> getWaterfallFactory() {
        // A new factory is made on each call, bound to this ad unit's Activity.
        return new InterstitialAdapterFactory(activity);
    }

    public void load(@NonNull IInterstitialAdLoadListener listener) {
        load(new AdCallbackWrapper(listener, this));
    }

    /**
     * Shows the loaded ad; the events are tracked for the line item that filled it.
     */
    public void show(@NonNull IInterstitialAdShowListener listener) {
        // The refs are read when show is called, so the listener reports against the line item
        // that filled this load.
        show2(new AdCallbackWrapper(listener, this), new InterstitialShowListener(this, listener,
                trackingEventSender, trackingReporter, transactionIdRef.get(), adNetworkRef.get(), adUnitId,
                getMediationId(), impressionDataBuilder, sessionRef.get(), enableImpressionReporting,
                requestIdRef.get(), usageTypeRef.get(), mediationSdk.getInstallationId(), activity));
    }
}
