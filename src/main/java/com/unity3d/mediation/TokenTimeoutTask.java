/*
 * Reports a token timeout to the listener when the timer fires, unless the adapter's result
 * arrived first.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/*
* A utility class to fire callback in case a header bidding token fetch takes too long.
* */
public class TokenTimeoutTask extends TimerTask {
    public final AtomicBoolean completed;
    public final IHeaderBiddingTokenFetchListener listener;
    public final long timeoutMillis;

    public TokenTimeoutTask(AtomicBoolean completed, IHeaderBiddingTokenFetchListener listener, long timeoutMillis) {
        this.completed = completed;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        // Sets the same flag the wrapper uses, so any later adapter result is ignored. With a 500
        // ms timeout the message reads "Failed to retrieve token in 500 ms."
        if (completed.compareAndSet(false, true)) {
            listener.onHeaderBiddingTokenFailed(HeaderBiddingTokenError.AD_NETWORK_TIMED_OUT, "Failed to retrieve token in " + timeoutMillis + " ms.");
        }
    }
}
