package com.unity3d.mediation.ad;

/**
 * Tells an ad unit's load listener that the ad loaded; WaterfallLoaderImpl runs it on the UI
 * thread.
 */
public interface AdLoadNotifier {

    /**
     * UI work is allowed here, since WaterfallLoaderImpl calls this on the UI thread.
     */
    void dispatchLoaded();
}
