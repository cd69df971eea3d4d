/*
 * Pairs one of four listener kinds with its ad and records which kind in an integer tag, so
 * outcomes can be forwarded through the shared callback interfaces. The constructor chosen fixes
 * both the tag and the listener's real type. The two dispatch methods here read the tag to pick
 * which cast and callback to use, and they forward only load outcomes.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.LoadError;

public final class AdCallbackWrapper implements AdLoadErrorCallback, AdLoadNotifier, AdShowErrorCallback, AdListenerTag {
    // 0: interstitial load, 1: rewarded load, 2: interstitial show, 3: rewarded show
    public final int type;
    /**
     * Held as Object. Its real type is fixed by the constructor and must agree with type, because
     * the dispatch methods cast on that basis alone.
     */
    public final Object listener;
    public final Object ad;

    public AdCallbackWrapper(IInterstitialAdLoadListener listener, InterstitialAd ad) {
        this.type = 0;
        this.listener = listener;
        this.ad = ad;
    }

    public AdCallbackWrapper(IRewardedAdLoadListener listener, RewardedAd ad) {
        this.type = 1;
        this.listener = listener;
        this.ad = ad;
    }

    public AdCallbackWrapper(IInterstitialAdShowListener listener, InterstitialAd ad) {
        this.type = 2;
        this.listener = listener;
        this.ad = ad;
    }

    public AdCallbackWrapper(IRewardedAdShowListener listener, RewardedAd ad) {
        this.type = 3;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void dispatchLoadError(LoadError error, String message) {
        // Type 0 calls the interstitial callback and returns early. Any other tag falls through to
        // the rewarded-load cast.
        if (type == 0) {
            ((IInterstitialAdLoadListener) listener).onInterstitialFailedLoad((InterstitialAd) this.ad, error, message);
            return;
        }

        ((IRewardedAdLoadListener) listener).onRewardedFailedLoad((RewardedAd) this.ad, error, message);
    }

    /**
     * Like dispatchLoadError, only the load wrappers (type 0 or 1) may reach here.
     */
    @Override
    public void dispatchLoaded() {
        // Same routing as dispatchLoadError: type 0 reaches the interstitial listener, and
        // everything else is cast as a rewarded load listener.
        if (type == 0) {
            ((IInterstitialAdLoadListener) listener).onInterstitialLoaded((InterstitialAd) this.ad);
            return;
        }

        ((IRewardedAdLoadListener) listener).onRewardedLoaded((RewardedAd) this.ad);
    }
}
