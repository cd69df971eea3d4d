package com.unity3d.mediation.waterfallservice;

import androidx.annotation.NonNull;

import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Maps an ad network to its adapter. The load task treats IllegalArgumentException as "no adapter"
 * and moves on to the next line item.
 */
public interface WaterfallFactory<T> {

    /**
     * Creates the {@link WaterfallAdapter} for the given network.
     *
     * @param adNetwork the network to create the adapter for.
     * @return the {@link WaterfallAdapter} for the network
     * @throws IllegalArgumentException if no {@link WaterfallAdapter} can be created for the given {@link AdNetwork}.
     */
    @NonNull
    WaterfallAdapter<T> createAdapter(@NonNull AdNetwork adNetwork) throws IllegalArgumentException;
}
