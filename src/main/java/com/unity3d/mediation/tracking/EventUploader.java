/*
 * Abstracts the HTTP transport for tracking uploads. sendWithTimeout returns an OkHttp Response or
 * throws IOException, while postAsync reports through UploadCallback's onResponse or onFailure.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Response;

public interface EventUploader {
    Response sendWithTimeout(@NonNull byte[] bytes, @NonNull String url, long timeOut) throws IOException;

    void postAsync(@NonNull byte[] bytes, @NonNull String url, @NonNull UploadCallback callback);

    interface UploadCallback {
        void onResponse(@NonNull Response response);

        void onFailure(@NonNull Exception error);
    }
}
