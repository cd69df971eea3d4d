/*
 * Runs one scheduled attempt of a retried upload: run invokes the request function with a new
 * RetryingCallback that carries the same executor, tag, callback, scope and attempt count, so that
 * callback's outcome decides whether another attempt is scheduled.
 */
package com.unity3d.mediation.retrymanager;

import kotlin.jvm.functions.Function1;

import com.unity3d.mediation.retrymanager.RetryManager.RetryScope;
import com.unity3d.mediation.tracking.EventUploader.UploadCallback;

/**
 * Runnable that invokes the request method
 * and passes it a RetryingCallback
 */
public final class RetryRunnable implements Runnable {

    public final RetryExecutor retryManager;
    public final Function1 request;
    public final String tag;
    public final UploadCallback callback;

    public final RetryScope callbackFiringBehavior;
    /**
     * This count is passed on unchanged; RetryingCallback schedules the next attempt with this
     * value plus one.
     */
    public final int attemptCount;

    public RetryRunnable(
            RetryExecutor retryManager,
            Function1 request,
            String tag,
            UploadCallback callback,
            RetryScope callbackFiringBehavior,
            int attemptCount
    ) {
        this.retryManager = retryManager;
        this.request = request;
        this.tag = tag;
        this.callback = callback;
        this.callbackFiringBehavior = callbackFiringBehavior;
        this.attemptCount = attemptCount;
    }

    @Override
    public final void run() {
        // A new callback is built on every run, so each attempt reports its own count.
        request.invoke(new RetryingCallback(retryManager, request, tag, callback, callbackFiringBehavior, attemptCount));
    }
}
