package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ad.AdCallbackWrapper;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;
import com.unity3d.mediation.s2s.S2SClient;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;
import com.unity3d.mediation.waterfallservice.WaterfallFactory;

/**
 * A rewarded ad unit. Load it, and once it has loaded, show it; the listener is told of the
 * reward. After it closes it can be loaded again.
 */
public class RewardedAd extends BaseAdUnit<IMediationRewardedLoadListener, IMediationRewardedShowListener, IMediationRewardedAd> {

    @NonNull public final S2SClient s2sClient;

    public RewardedAd(@NonNull Activity activity, @NonNull String adUnitId) {
        super(activity, adUnitId);
        // Requires UnityMediationSDKInitializer to have set MediationServices.instance before any
        // rewarded ad is made.
        this.s2sClient = ((MediationServices) MediationServices.instance).s2sClient;
    }

    @Override
    public AdUnitType getTrackingAdFormat() {
        return AdUnitType.AD_UNIT_FORMAT_REWARDED;
    }

    @Override
    public WaterfallFactory<IMediationRewardedAd> getWaterfallFactory() {
        // A new factory is made on each call, bound to this ad unit's Activity.
        return new RewardedAdFactory(activity);
    }

    public void load(@NonNull IRewardedAdLoadListener listener) {
        load(new AdCallbackWrapper(listener, this));
    }

    /**
     * Shows the loaded ad; the events are tracked for the line item that filled it.
     */
    public void show(@Nullable RewardedAdShowOptions showOptions, @Nullable IRewardedAdShowListener listener) {
        // showOptions and listener may be null. The refs are read now, so the events are tracked
        // for the line item that filled this load.
        show2(new AdCallbackWrapper(listener, this), new RewardedShowListener(this, showOptions, listener,
                trackingEventSender, trackingReporter, s2sClient, transactionIdRef.get(), adNetworkRef.get(),
                adUnitId, getMediationId(), impressionDataBuilder, sessionRef.get(), enableImpressionReporting,
                requestIdRef.get(), usageTypeRef.get(), mediationSdk.getInstallationId(), activity));
    }
}
