package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.retrymanager.RetryManager.RetryScope
import com.unity3d.mediation.tracking.EventUploader.UploadCallback
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * A [RetryManager] that uses exponential backoff. Each retry's interval increases exponentially
 * with base 2, up to a maximum delay, for a limited number of retries.
 */
class RetryExecutor : RetryManager {
    companion object {
        private val LOG_TAG = RetryExecutor::class.simpleName
        private val DEFAULT_MAX_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30)
    }

    /**
     * Counts retries after the first attempt, so up to maxRetries + 1 attempts run in total, six
     * by default.
     */
    private var maxRetries: Int = 5
    private val maxDelayMillis: Long = DEFAULT_MAX_DELAY_MILLIS
    private val loggingEnabled: Boolean = true
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /**
     * Makes an asynchronous request via [request] and retries with exponential backoff if it
     * fails or encounters an error.
     *
     * @param [request] represents an async request to be executed
     * @param [tag] the request's tag
     * @param [callback] the callback notified of the request's result
     * @param [callbackFiringBehavior] when [callback] is notified
     */
    override fun execute(request: (callback: UploadCallback) -> Unit, tag: String,
            callback: UploadCallback, callbackFiringBehavior: RetryScope) {
        val retryingCallback = RetryingCallback(
            this,
            request,
            tag,
            callback,
            callbackFiringBehavior,
            0
        )
        // The first attempt runs immediately on the calling thread with attempt count 0; only
        // retries are delayed.
        request(retryingCallback)
    }

    internal fun log(message: String) {
        // Messages go out at warning level, and only while loggingEnabled, which is fixed to true.
        when (loggingEnabled) {
            true -> Logger.warning("$LOG_TAG: $message")
            else -> {}
        }
    }

    fun scheduleRetry(request: (UploadCallback) -> Unit, tag: String,
            callback: UploadCallback, callbackFiringBehavior: RetryScope, attemptCount: Int,
            error: String) {
        // Once attemptCount exceeds maxRetries nothing more is scheduled. The caller gets a single
        // IOException only under ON_COMPLETION, and otherwise receives nothing further here.
        if (attemptCount > maxRetries) {
            log("Request failed - attempt[${maxRetries + 1}] tag[$tag] error[$error]")
            when (callbackFiringBehavior) {
                RetryScope.ON_COMPLETION ->
                    callback.onFailure(IOException("Request failed after "
                            + (maxRetries + 1) + " attempts: $tag"))
                else -> {}
            }
            return
        }

        // Scale delay based on exponential of base 2.
        val delay = TimeUnit.SECONDS.toMillis(2.0.pow(attemptCount.toDouble()).toLong())
                .coerceAtMost(maxDelayMillis)
        // Delay in seconds is 2^attemptCount, capped at maxDelayMillis: attempt 1 waits 2 s,
        // attempt 3 waits 8 s, attempt 5 would be 32 s but waits 30 s.
        log("Request failed - attempt[$attemptCount] tag[$tag] error[$error]" +
                " retryingIn[$delay millis]")

        // Every retry runs on this executor's one scheduler thread, off the caller's thread, after
        // the delay.
        scheduler.schedule(
                RetryRunnable(this, request, tag, callback, callbackFiringBehavior, attemptCount),
                delay, TimeUnit.MILLISECONDS)
    }
}
