package com.unity3d.mediation.s2s

import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent
import com.unity3d.mediation.tracking.EventUploader.UploadCallback
import com.unity3d.mediation.tracking.OkHttpTransport

/**
 * Matches the (UploadCallback) -> Unit request type that RetryExecutor.execute takes.
 */
internal class S2SEventUploadAction(
        private val sender: S2sEventSender,
        private val event: S2SEvent,
        private val url: String)
    : Function1<UploadCallback, Unit> {
    /**
     * Every call serializes the event again and posts it to the same url. sender.transport must be
     * an OkHttpTransport, or the cast throws.
     */
    override fun invoke(callback: UploadCallback) {
        (sender.transport as OkHttpTransport).postAsync(event.toByteArray(), url, callback)
    }
}
