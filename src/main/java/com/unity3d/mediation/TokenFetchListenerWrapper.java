/*
 * Passes the adapter's token result to the caller's listener at most once, using a flag it shares
 * with the timeout task.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/*
* A wrapper class to make a client of {@code IHeaderBiddingTokenFetchListener} only receive a callback once.
* */

public class TokenFetchListenerWrapper implements IHeaderBiddingTokenFetchListener {
    public final AtomicBoolean completed;
    public final IHeaderBiddingTokenFetchListener listener;
    public final Timer timer;

    public TokenFetchListenerWrapper(AtomicBoolean completed, IHeaderBiddingTokenFetchListener listener, Timer timer) {
        this.completed = completed;
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void onHeaderBiddingTokenFailed(@NonNull HeaderBiddingTokenError error, @NonNull String errorMessage) {
        // Whoever flips the shared flag first wins. If the timeout task already did, this failure
        // is dropped and the timer is left alone.
        if (completed.compareAndSet(false, true)) {
            listener.onHeaderBiddingTokenFailed(error, errorMessage);
            timer.cancel();
        }
    }

    @Override
    public void onHeaderBiddingTokenReceived(@Nullable String token) {
        if (completed.compareAndSet(false, true)) {
            // The timer is cancelled only after the listener returns, but the flag set above
            // already blocks the timeout callback in the meantime.
            listener.onHeaderBiddingTokenReceived(token);
            timer.cancel();
        }
    }
}
