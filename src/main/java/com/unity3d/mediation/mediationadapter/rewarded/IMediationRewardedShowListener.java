/*
 * Adds a reward event to the show, click and close events of a rewarded ad.
 */
package com.unity3d.mediation.mediationadapter.rewarded;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdClickListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdDismissListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;

public interface IMediationRewardedShowListener extends IMediationAdShowListener,
        IMediationAdClickListener, IMediationAdDismissListener {
    /**
     * The IronSource loader passes one shared reward with empty amount and type, while AdColony's
     * reward arrives wrapped in AdColonyMediationReward.
     */
    void onUserRewarded(IMediationReward reward);
}
