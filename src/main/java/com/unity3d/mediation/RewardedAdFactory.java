/*
 * Supplies waterfall adapters for rewarded ads. For a given ad network, it gets that network's
 * rewarded adapter from the shared MediationAdaptersManager and wraps it, together with this
 * factory, in a RewardedWaterfallAdapter.
 */
package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallFactory;

public class RewardedAdFactory implements WaterfallFactory<IMediationRewardedAd> {
    public final Activity activity;

    public RewardedAdFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public WaterfallAdapter<IMediationRewardedAd> createAdapter(@NonNull AdNetwork adNetwork) throws IllegalArgumentException {
        // The lookup runs on every call, and each call returns a new RewardedWaterfallAdapter
        // around the adapter it finds.
        IMediationRewardedAdapter rewardedAdAdapterForAdNetwork = MediationAdaptersManager.INSTANCE.getRewardedAdAdapterForAdNetwork(adNetwork);
        return new RewardedWaterfallAdapter(this, rewardedAdAdapterForAdNetwork);
    }
}
