package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import okhttp3.Response;

public interface EventUploader {
    /**
     * Exactly one of the two methods is expected per upload: onResponse when a reply arrives,
     * onFailure on an exception.
     */
    interface UploadCallback {
        void onResponse(@NonNull Response response);

        void onFailure(@NonNull Exception error);
    }
}
