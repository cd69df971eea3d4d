/*
 * Builds waterfall adapters that load interstitial ads for a given ad network on the stored
 * activity.
 */
package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallFactory;

public class InterstitialAdapterFactory implements WaterfallFactory<IMediationInterstitialAd> {
    public final Activity activity;

    public InterstitialAdapterFactory(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public WaterfallAdapter<IMediationInterstitialAd> createAdapter(@NonNull AdNetwork network) throws IllegalArgumentException {
        // The network adapter is looked up once per createAdapter call and is shared by every load
        // the returned adapter runs.
        IMediationInterstitialAdapter adapter = MediationAdaptersManager.INSTANCE.getInterstitialAdAdapterForAdNetwork(network);
        // Each invocation creates a new ad from the task's parameters and the privacy data read at
        // that moment. It then reports the load outcome to the task through an
        // InterstitialLoadListener.
        return (task, params) -> {
            IMediationInterstitialAd ad = (IMediationInterstitialAd) adapter.createAd(activity,
                    new MediationAdapterConfiguration(params, DataPrivacy.getPrivacyData(activity)));
            ad.load(new InterstitialLoadListener(task, ad));
        };
    }
}
