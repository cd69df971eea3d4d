package com.unity3d.mediation.mediationadapter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Initializes an ad network and supplies its header bidding token.
 */
public interface IMediationInitializationAdapter {
    void initialize(@NonNull Context context, @NonNull IMediationInitializationListener listener,
                    @NonNull MediationAdapterConfiguration configuration);

    /**
     * The token comes back through the listener, not as a return value, so it may arrive later.
     */
    void getHeaderBiddingToken(@NonNull Context context, @NonNull IHeaderBiddingTokenFetchListener listener);
}
