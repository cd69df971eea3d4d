package com.unity3d.mediation.ironsourceadapter.ironsource;

/**
 * An IronSource rewarded video instance as an ad holds it; {@link IronSourceRewardedLoader}
 * loads it.
 */
public interface IronSourceRewardedSource {
}
