package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.tracking.EventUploader.UploadCallback

/**
 * Runs an asynchronous request and retries it when it fails.
 */
interface RetryManager {
    /**
     * When the caller's callback is told: only of the final outcome, or of every attempt.
     */
    enum class RetryScope {
        ON_COMPLETION,
        PER_ATTEMPT
    }

    /**
     * request may run more than once, so it must be repeatable; S2SEventUploadAction rebuilds its
     * body on each call.
     */
    fun execute(request: (callback: UploadCallback) -> Unit, tag: String,
            callback: UploadCallback, callbackFiringBehavior: RetryScope)
}
