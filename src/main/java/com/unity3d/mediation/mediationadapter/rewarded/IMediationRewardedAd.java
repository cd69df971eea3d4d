/*
 * Fixes the listener kinds to the rewarded ones, although load and show still accept the base
 * listener types.
 */
package com.unity3d.mediation.mediationadapter.rewarded;

import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

public interface IMediationRewardedAd
        extends IMediationAd<IMediationRewardedLoadListener, IMediationRewardedShowListener> {
}
