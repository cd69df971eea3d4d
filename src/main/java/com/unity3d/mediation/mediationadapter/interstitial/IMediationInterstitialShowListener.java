/*
 * Combines show, click and close events, and IronSourceInterstitialLoader casts its stored show
 * listeners to this type before calling onClicked or onClosed.
 */
package com.unity3d.mediation.mediationadapter.interstitial;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdClickListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdDismissListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;

public interface IMediationInterstitialShowListener extends IMediationAdShowListener,
        IMediationAdClickListener, IMediationAdDismissListener {
}
