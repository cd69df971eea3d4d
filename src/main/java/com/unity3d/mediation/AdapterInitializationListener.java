/*
 * Routes one adapter's initialization callback to two places: the adapterState of the
 * HeaderBiddingTokenProvider it was made for, and the AdapterInitTracker. Each callback sets the
 * state before telling the tracker.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

/**
 * Records the outcome of one adapter's initialization in its configuration and reports it through
 * the tracker.
 */
public class AdapterInitializationListener implements IMediationInitializationListener {

    @NonNull public final HeaderBiddingTokenProvider adapter;
    @NonNull public final AdapterInitTracker tracker;

    public AdapterInitializationListener(@NonNull HeaderBiddingTokenProvider adapter, @NonNull AdapterInitTracker tracker) {
        this.adapter = adapter;
        this.tracker = tracker;
    }

    @Override
    public void onInitialized() {
        adapter.adapterState.set(AdapterState.INITIALIZED);
        tracker.onInitialized();
    }

    @Override
    public void onFailed(AdapterInitializationError error, String message) {
        // A failure goes back to UNINITIALIZED, not to a separate failed value.
        adapter.adapterState.set(AdapterState.UNINITIALIZED);
        tracker.onFailed(error, message);
    }
}
