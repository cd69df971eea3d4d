/*
 * Turns one waterfall step into a network ad load. loadAd builds the adapter configuration from
 * the line item's params and the stored privacy consents, creates the ad in the factory's
 * activity, and loads it with a RewardedLoadCallback tied to the task.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallTask;

import java.util.Map;

/**
 * Creates a rewarded line item's ad through its network's adapter, with the factory's Activity,
 * and loads it.
 */
public class RewardedWaterfallAdapter implements WaterfallAdapter<IMediationRewardedAd> {

    @NonNull public final RewardedAdFactory factory;
    @NonNull public final IMediationRewardedAdapter adapter;

    public RewardedWaterfallAdapter(@NonNull RewardedAdFactory factory, @NonNull IMediationRewardedAdapter adapter) {
        this.factory = factory;
        this.adapter = adapter;
    }

    @Override
    public void loadAd(@NonNull WaterfallTask task, @NonNull Map<String, String> params) {
        // Consents are read from preferences on every load, so a change made between loads takes
        // effect on the next one.
        IMediationRewardedAd ad = (IMediationRewardedAd) adapter.createAd(factory.activity,
                new MediationAdapterConfiguration(params, DataPrivacy.getPrivacyData(factory.activity)));
        ad.load(new RewardedLoadCallback(task, ad));
    }
}
