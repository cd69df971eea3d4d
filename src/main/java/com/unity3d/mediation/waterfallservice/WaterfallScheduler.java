package com.unity3d.mediation.waterfallservice;

import androidx.annotation.NonNull;

/**
 * Runs a waterfall's line items, reporting to lineItems. The three ids are passed to tracking in
 * the order the load task takes them.
 */
public interface WaterfallScheduler {

    /**
     * Nothing is returned; every outcome for the waterfall reaches lineItems.
     */
    void loadNextWaterfallItem(@NonNull LineItemList lineItems, @NonNull WaterfallFactory adapterFactory,
                               @NonNull Waterfall waterfall, String configurationId, String gameId,
                               String adUnitId, long timeoutMillis);
}
