package com.unity3d.mediation.s2s;

import com.unity3d.mediation.Session;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.EventUploader;

/**
 * Implementation of the s2sClient interface holding the session, the event
 * uploader and the retry manager used for s2s callback events
 */
public class S2sEventSender implements S2SClient {
    public final Session config;
    public final EventUploader tracker;
    public final RetryManager retryPolicy;
    /**
     * tag is the only non-final field. It starts empty and may be reassigned after construction.
     */
    public String tag;

    /**
     * Constructs a new event sender with the fields used for
     * S2S callback events
     * @param config session the events belong to
     * @param tracker uploader used to send the events
     * @param retryPolicy manages retries
     */
    public S2sEventSender(Session config, EventUploader tracker, RetryManager retryPolicy) {
        this.config = config;
        this.tracker = tracker;
        this.retryPolicy = retryPolicy;
        this.tag = "";
    }
}
