package com.unity3d.mediation.retrymanager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;

import com.unity3d.mediation.retrymanager.RetryManager.RetryScope;
import com.unity3d.mediation.tracking.EventUploader.UploadCallback;

/**
 * Upload callback that schedules a retry of the request
 * when the upload fails.
 */
public final class RetryingCallback implements UploadCallback {

    /**
     * Every field except attemptCount is passed unchanged to the next scheduled attempt.
     */
    public final RetryExecutor retryManager;
    public final Function1<UploadCallback, Unit> request;
    public final String tag;
    public final UploadCallback callback;

    public final RetryScope callbackFiringBehavior;
    public final int attemptCount;

    public RetryingCallback(
            RetryExecutor retryManager,
            Function1<? super UploadCallback, Unit> request,
            String tag,
            UploadCallback callback,
            RetryScope callbackFiringBehavior,
            int attemptCount
    ) {
        this.retryManager = retryManager;
        this.request = (Function1<UploadCallback, Unit>) request;
        this.tag = tag;
        this.callback = callback;
        this.callbackFiringBehavior = callbackFiringBehavior;
        this.attemptCount = attemptCount;
    }

    /**
     * Retries the request with the scheduler given.
     *
     * @param e Exception returned by failed call to the request method.
     */
    @Override
    public void onFailure(Exception e) {
        // The retry is scheduled before the caller is notified. A null exception message is sent
        // as an empty string.
        retryManager.scheduleRetry(
                request,
                tag,
                callback,
                callbackFiringBehavior,
                attemptCount + 1,
                e.getMessage() != null ? e.getMessage() : ""
        );

        // Fire callback if applicable
        if (callbackFiringBehavior == RetryScope.PER_ATTEMPT) {
            // Only PER_ATTEMPT callers see each failed attempt here; other scopes are not told of
            // it by this callback.
            callback.onFailure(e);
        }
    }

    /**
     * Retries the request if the response was not successful.
     *
     * @param response response returned by the request
     */
    @Override
    public void onResponse(Response response) {
        // Handle error
        if (!response.isSuccessful()) {
            // The reason is the status code, plus the message when there is one, e.g. "503 -
            // Service Unavailable" or just "503".
            retryManager.scheduleRetry(
                    request,
                    tag,
                    callback,
                    callbackFiringBehavior,
                    attemptCount + 1,
                    response.code() + (response.message().isEmpty() ? "" : " - " + response.message())
            );
        }

        // Fire callback if applicable
        if (callbackFiringBehavior == RetryScope.PER_ATTEMPT || response.isSuccessful()) {
            // A successful response is always forwarded. An unsuccessful one is forwarded only
            // under PER_ATTEMPT, and otherwise closed here.
            callback.onResponse(response);
        } else {
            response.close();
        }
    }
}
