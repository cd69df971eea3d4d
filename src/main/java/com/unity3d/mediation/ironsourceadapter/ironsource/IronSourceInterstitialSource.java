package com.unity3d.mediation.ironsourceadapter.ironsource;

/**
 * An IronSource interstitial instance as an ad holds it; {@link IronSourceInterstitialLoader}
 * loads it.
 */
public interface IronSourceInterstitialSource {
}
