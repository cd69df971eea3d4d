/*
 * Schedules waterfall loads by wrapping each request in a WaterfallLoadTask and submitting it to
 * the executor, passing itself so the task can reach the event tracker.
 */
package com.unity3d.mediation.waterfallservice;

import androidx.annotation.NonNull;

import com.unity3d.mediation.tracking.TrackingReporter;

import java.util.concurrent.ExecutorService;

/**
 * Implementation of the {@link WaterfallScheduler} interface.
 */
public class WaterfallService implements WaterfallScheduler {

    public final ExecutorService executor;
    public final TrackingReporter eventTracker;

    public WaterfallService(@NonNull ExecutorService executor, @NonNull TrackingReporter eventTracker) {
        this.executor = executor;
        this.eventTracker = eventTracker;
    }

    /**
     * Runs the whole waterfall as one WaterfallLoadTask on the executor.
     */
    @Override
    public void loadNextWaterfallItem(@NonNull LineItemList lineItems, @NonNull WaterfallFactory adapterFactory,
                                      @NonNull Waterfall waterfall, String configurationId, String gameId,
                                      String adUnitId, long timeoutMillis) {
        // The returned Future is discarded and the call returns at once; results reach the caller
        // only through the LineItemList notifications.
        executor.submit(new WaterfallLoadTask(this, lineItems, adapterFactory, waterfall, configurationId, gameId, adUnitId, timeoutMillis));
    }
}
