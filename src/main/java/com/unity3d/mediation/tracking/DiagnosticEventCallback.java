/*
 * Receives the outcome of one asynchronous diagnostic upload and logs it with the event type it
 * was created for; failures are only logged, never retried.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import okhttp3.Response;

public class DiagnosticEventCallback implements EventUploader.UploadCallback {
    public final EventType eventType;

    public DiagnosticEventCallback(EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.fine("Failed to send Diagnostic Event: " + eventType.toString());
    }

    @Override
    public void onResponse(@NonNull Response response) {
        String code = eventType.toString();
        Logger.fine("Diagnostic Event: " + code);
        // Closing releases the OkHttp connection; the response body is never read.
        response.close();
    }
}
