/*
 * Holds a placement id with its load state, which starts as UNLOADED. The state sits in an
 * AtomicReference so that threads see each other's updates.
 */
package com.unity3d.mediation.ad;

import androidx.annotation.NonNull;

import com.unity3d.mediation.AdState;

import java.util.concurrent.atomic.AtomicReference;

public final class AdInstance {

    public final String placementId;
    public final AtomicReference<AdState> state;

    public AdInstance(String placementId) {
        this.placementId = placementId;
        this.state = new AtomicReference<>(AdState.UNLOADED);
    }

    /**
     * A plain set with no check against the current state, so any transition is accepted.
     */
    public final void setState(@NonNull AdState state) {
        this.state.set(state);
    }

}
