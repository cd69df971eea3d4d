/*
 * Posts serialized protobuf payloads over HTTP through one shared OkHttpClient set to retry on
 * connection failure. sendWithTimeout blocks the calling thread and returns the Response, using a
 * client derived with a per-call timeout; postAsync enqueues the request and reports the outcome
 * through an UploadCallback wrapped in OkHttpCallback. Both send the bytes as an
 * application/protobuf POST body.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.logger.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends diagnostic payloads over HTTP with OkHttp.
 */
public class OkHttpTransport implements EventUploader {
    public final OkHttpClient client;

    public OkHttpTransport() {
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
    }

    @Override
    public Response sendWithTimeout(@NonNull byte[] bytes, @NonNull String url, long timeOut) throws IOException {
        // An empty url returns null without any request, so callers must handle a null Response; a
        // returned Response belongs to the caller, who must close it.
        if (url.isEmpty()) {
            Logger.severe("Diagnostic url is null or missing for sending request.");
            return null;
        }

        MediaType protobuf = MediaType.parse("application/protobuf; charset=utf-8");
        RequestBody requestBody = RequestBody.create(bytes, protobuf);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // newBuilder shares the connection pool and dispatcher with client; timeOut is in
        // milliseconds, e.g. 5000 caps the whole call at five seconds.
        OkHttpClient localClient = client.newBuilder()
                .callTimeout(timeOut, TimeUnit.MILLISECONDS)
                .build();

        return localClient.newCall(request).execute();
    }

    @Override
    public void postAsync(@NonNull byte[] bytes, @NonNull String url, @NonNull EventUploader.UploadCallback callback) {
        // An empty url is reported through callback.onFailure on the calling thread, before
        // anything is enqueued.
        if (url.isEmpty() || url.equals("")) {
            Logger.warning("Url is missing in HttpClient.");
            callback.onFailure(new IllegalArgumentException("Url is missing in HttpClient."));
            return;
        }

        MediaType protobuf = MediaType.parse("application/protobuf; charset=utf-8");
        RequestBody requestBody = RequestBody.create(bytes, protobuf);

        // Request.Builder.url throws IllegalArgumentException for a malformed url, which is routed
        // to the callback instead of thrown; enqueued results arrive on OkHttp's worker threads.
        try {
            Request request = new Request
                    .Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new OkHttpCallback(callback));
        } catch (IllegalArgumentException iae) {
            callback.onFailure(iae);
            Logger.info("Url is invalid for sending event. " + iae);
        }
    }
}
