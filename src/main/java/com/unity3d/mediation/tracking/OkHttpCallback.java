/*
 * Adapts OkHttp's Callback to EventUploader.UploadCallback, forwarding each IOException and each
 * Response unchanged; the wrapped callback then owns the Response and must close it.
 */
package com.unity3d.mediation.tracking;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpCallback implements Callback {
    public final EventUploader.UploadCallback callback;

    public OkHttpCallback(EventUploader.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        callback.onResponse(response);
    }
}
