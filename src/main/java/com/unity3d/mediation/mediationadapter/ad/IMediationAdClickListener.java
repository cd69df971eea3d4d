package com.unity3d.mediation.mediationadapter.ad;

/**
 * Told when a shown ad is clicked.
 */
public interface IMediationAdClickListener {
    /**
     * The IronSource loaders call this for every click while the ad is shown.
     */
    void onClicked();
}
