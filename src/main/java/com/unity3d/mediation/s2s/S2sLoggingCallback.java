package com.unity3d.mediation.s2s;

import com.unity3d.mediation.logger.Logger;

import okhttp3.Response;

import com.unity3d.mediation.tracking.EventUploader.UploadCallback;

/**
 * Implementation of the UploadCallback interface that handles logging the success
 * or failure of uploading s2s callbacks
 */
public final class S2sLoggingCallback implements UploadCallback {
    /**
     * Logs the success of uploading an s2s callback
     * @param response Represents an HTTP response. Instances of this class are not immutable,
     *                 the response body is a one-shot value provided by a stream and can be consumed
     *                 only once
     */
    @Override
    public void onResponse(Response response) {
        // Only a fixed message is logged. The status code is not checked, and the body is never
        // read here; the response is closed so that its connection is released.
        Logger.fine("Successfully sent s2s callback event");
        response.close();
    }

    /**
     * Logs the failure of uploading an s2s callback
     * @param e The exception thrown by the request that failed
     */
    @Override
    public void onFailure(Exception e) {
        // The exception's details are not included in the log.
        Logger.fine("Failed to send an s2s callback event");
    }
}
