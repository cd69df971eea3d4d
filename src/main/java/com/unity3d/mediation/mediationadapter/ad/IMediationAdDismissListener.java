package com.unity3d.mediation.mediationadapter.ad;

/**
 * Told when a shown ad is closed.
 */
public interface IMediationAdDismissListener {
    /**
     * The IronSource loaders call this last and then drop the listener.
     */
    void onClosed();
}
