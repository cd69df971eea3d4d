package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

import java.util.concurrent.CountDownLatch;

/**
 * The load of one line item's ad. The ad's load listener sets loaded and result, or calls fail;
 * either way the latch is released for the waiting WaterfallLoadTask.
 */
public class WaterfallTask {

    public final WaterfallService service;
    public final long timeout;
    public final String gameId;
    public final String adUnitId;
    public final LineItem lineItem;
    public final String configurationId;
    public final long loadStartTimestamp;
    /**
     * The count is one, so a single countDown releases the waiting task. Once the count is at
     * zero, a further countDown does nothing.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    /**
     * These are volatile because the listener and the waiting task can run on different threads.
     */
    public volatile boolean loaded = false;
    public volatile IMediationAd result;

    public WaterfallTask(WaterfallService service, long timeout, String gameId, String adUnitId,
                         LineItem lineItem, String configurationId, long loadStartTimestamp) {
        this.service = service;
        this.timeout = timeout;
        this.gameId = gameId;
        this.adUnitId = adUnitId;
        this.lineItem = lineItem;
        this.configurationId = configurationId;
        this.loadStartTimestamp = loadStartTimestamp;
    }

    /**
     * Reports the line item's failure to tracking and releases the waiting task.
     */
    public void fail(AdapterLoadError error, String message) {
        Logger.info(message);
        service.eventTracker.trackAdapterLoadFailure(gameId, adUnitId, lineItem.id, configurationId,
                lineItem.adNetwork, error, message, loadStartTimestamp);
        // The latch is counted down last, so the waiting task resumes only after tracking has the
        // failure. loaded stays false.
        latch.countDown();
    }
}
