/*
 * Holds one ad network's initialization adapter, init parameters and adapter state, and fetches
 * that network's header bidding token with a time limit. fetchHeaderBiddingToken gives one
 * AtomicBoolean to both a timer task and a listener wrapper. As a result, the caller's listener
 * hears at most once, from whichever comes first: the adapter's result or the timeout.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Ad network configuration package:
 * - Provides header bidding token.
 * - Stores ad network init parameters.
 * - Keeps initialization state of mediation SDK adapter (ad network).
 */

public class HeaderBiddingTokenProvider implements AdNetworkConfig {

    @NonNull public final MediationContext mediationContext;
    @NonNull public final IMediationInitializationAdapter initAdapter;
    @NonNull public final AdNetwork adNetwork;
    /**
     * This map is mutable and getInitParameters returns it directly, so a change made through
     * either is seen by both.
     */
    @NonNull public Map<String, String> initParams;
    @NonNull public AtomicReference<AdapterState> adapterState;

    public HeaderBiddingTokenProvider(@NonNull MediationContext mediationContext, @NonNull IMediationInitializationAdapter initAdapter, @NonNull AdNetwork adNetwork) {
        this.mediationContext = mediationContext;
        this.initAdapter = initAdapter;
        this.adNetwork = adNetwork;
        initParams = new HashMap<>();
        // Starts as UNINITIALIZED; SdkSession and AdapterInitializationListener change it.
        adapterState = new AtomicReference<>(AdapterState.UNINITIALIZED);
    }

    @Override
    public void fetchHeaderBiddingToken(@NonNull IHeaderBiddingTokenFetchListener listener, long tokenRetrievalTimeoutMillis) {
        // we only want to fire the listener's callback once so we use a flag
        AtomicBoolean tokenFetchCompleted = new AtomicBoolean(false);
        // Each fetch gets a new Timer with its own thread, and the wrapper cancels it when the
        // adapter answers first. A negative timeout makes schedule throw IllegalArgumentException
        // before the adapter is asked.
        Timer timoutTimer = new Timer();
        timoutTimer.schedule(new TokenTimeoutTask(tokenFetchCompleted, listener, tokenRetrievalTimeoutMillis), tokenRetrievalTimeoutMillis);
        final IHeaderBiddingTokenFetchListener timeoutSafeListener = new TokenFetchListenerWrapper(tokenFetchCompleted, listener, timoutTimer);
        // The adapter only sees the wrapper, never the caller's listener, so adapter callbacks
        // that arrive after the timeout are dropped.
        initAdapter.getHeaderBiddingToken(mediationContext.context, timeoutSafeListener);
    }

    @Override
    public @NonNull AdapterState getState() {
        return adapterState.get();
    }

    @Override
    public @NonNull Enums.AdNetworkName getAdNetworkName() {
        return adNetwork.asInitializationAdNetworkEnum();
    }

    @Override
    public @NonNull Map<String, String> getInitParameters() {
        return initParams;
    }
}
