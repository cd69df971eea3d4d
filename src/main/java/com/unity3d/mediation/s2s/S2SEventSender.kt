package com.unity3d.mediation.s2s

import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent
import com.unity3d.mediation.tracking.EventUploader.UploadCallback
import com.unity3d.mediation.tracking.OkHttpTransport

/**
 * Matches the (UploadCallback) -> Unit request type that RetryExecutor.execute takes.
 */
internal class S2SEventSender(
        private val sender: S2sEventSender,
        private val event: S2SEvent,
        private val tag: String)
    : Function1<UploadCallback, Unit> {
    /**
     * Every call serializes the event again and posts it with the same tag. sender.tracker must be
     * an OkHttpTransport, or the cast throws.
     */
    override fun invoke(callback: UploadCallback) {
        (sender.tracker as OkHttpTransport).postAsync(event.toByteArray(), tag, callback)
    }
}
