/*
 * Loads an ad by trying a waterfall's line items one after another on the executor thread,
 * stopping at the first that fills. For each item it asks the factory for an adapter, starts the
 * load with a WaterfallTask and waits on that task's latch. It then reports the item as load
 * requested, loaded or failed to the LineItemList. Depth events go to the service's event tracker:
 * the total depth before the loop and the loaded depth on success. When no item fills, including
 * when the waterfall is empty, the list receives a NO_FILL failure.
 */
package com.unity3d.mediation.waterfallservice;

import android.os.SystemClock;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.logger.Logger;

import java.util.concurrent.TimeUnit;

public final class WaterfallLoadTask implements Runnable {

    /**
     * Receives every per-item notification and the final no-fill failure; the items themselves
     * come from waterfall.
     */
    public final LineItemList lineItems;
    public final Waterfall waterfall;
    public final WaterfallFactory adapterFactory;
    public final long timeoutMillis;
    public final String configurationId;
    public final String gameId;
    public final String adUnitId;
    public final WaterfallService service;

    public WaterfallLoadTask(WaterfallService service, LineItemList lineItems, WaterfallFactory adapterFactory, Waterfall waterfall, String configurationId, String gameId, String adUnitId, long timeoutMillis) {
        this.service = service;
        this.lineItems = lineItems;
        this.adapterFactory = adapterFactory;
        this.waterfall = waterfall;
        this.configurationId = configurationId;
        this.gameId = gameId;
        this.adUnitId = adUnitId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        boolean adLoaded = false;
        int totalLineItems = waterfall.lineItems.size();
        service.eventTracker.trackWaterfallTotalDepth(gameId, adUnitId, configurationId, waterfall.waterfallId, totalLineItems);
        // Items are tried strictly in list order, each blocking this thread for up to its timeout,
        // so n unfilled items can take about n timeouts.
        for (int lineItemCounter = 0; lineItemCounter < totalLineItems; lineItemCounter++) {
            LineItem lineItem = waterfall.lineItems.get(lineItemCounter);
            try {
                long loadStartTimestamp = SystemClock.elapsedRealtime();
                lineItems.notifyLineItemsLoadRequested(lineItem.id, lineItem.adNetwork, lineItem.usageType);
                outer:
                {
                    WaterfallAdapter waterfallAdapter = null;
                    try {
                        // An unsupported network throws IllegalArgumentException here, which
                        // leaves the adapter null and leads to the adapter-not-found branch.
                        waterfallAdapter = adapterFactory.createAdapter(lineItem.adNetwork);
                    } catch (IllegalArgumentException ex) {
                        Logger.fine("IWaterfallAdapterFactory.getAdapter(" + lineItem.adNetwork.name() + ") failed with exception " + ex.getMessage());
                    }
                    if (waterfallAdapter != null) {
                        WaterfallTask task = new WaterfallTask(service, timeoutMillis, gameId, adUnitId, lineItem, configurationId, loadStartTimestamp);
                        waterfallAdapter.loadAd(task, lineItem.params);
                        boolean waterfallFinished = false;
                        // Wait until the adapter reports a result or the timeout elapses.
                        try {
                            // An interrupt leaves waterfallFinished false, so it is handled like a
                            // timeout.
                            waterfallFinished = task.latch.await(task.timeout, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            Logger.severe("Waterfall service thread was interrupted: ", e);
                            Thread.currentThread().interrupt();
                        }
                        if (waterfallFinished) {
                            if (task.loaded) {
                                lineItems.notifyLineItemsLoaded(task.result, lineItem.id, lineItem.adNetwork, lineItem, lineItem.usageType);
                                adLoaded = true;
                            } else {
                                Logger.info("Line item: " + lineItem.adNetwork.name() + " with values " + lineItem.params.toString() + " failed to load.");
                                lineItems.notifyLineItemsLoadFailed(lineItem.id, lineItem.adNetwork, lineItem.usageType);
                            }
                        } else {
                            lineItems.notifyLineItemsLoadFailed(lineItem.id, lineItem.adNetwork, lineItem.usageType);
                            // The latch did not open in time, so the task is failed with a timeout
                            // error after the item has been reported as failed.
                            task.fail(AdapterLoadError.WATERFALL_LOAD_TIMEOUT, "Line item: " + lineItem.adNetwork.name() + " with values " + lineItem.params.toString() + " failed to load because of timeout.");
                        }
                        // Leaving the block skips the generic failure notice below, so an item
                        // that had an adapter is reported exactly once.
                        break outer;
                    } else {
                        service.eventTracker.trackAdapterLoadFailure(gameId, adUnitId, lineItem.id, configurationId, lineItem.adNetwork, AdapterLoadError.ADAPTER_NOT_FOUND, "No valid adapter for " + lineItem.adNetwork.name() + " was found!", loadStartTimestamp);
                        Logger.severe("No valid adapter for " + lineItem.adNetwork.name() + " was found!");
                    }
                    // Reached only when no adapter was created.
                    lineItems.notifyLineItemsLoadFailed(lineItem.id, lineItem.adNetwork, lineItem.usageType);
                }
            } catch (Exception e) {
                // Any exception while handling an item marks it failed and moves on to the next
                // item instead of ending the waterfall.
                lineItems.notifyLineItemsLoadFailed(lineItem.id, lineItem.adNetwork, lineItem.usageType);
                Logger.severe(e);
            }
            if (adLoaded) {
                // Depth is one-based: a fill by the third of five items reports loaded depth 3
                // with total 5.
                service.eventTracker.trackWaterfallLoadedDepth(gameId, adUnitId, configurationId, waterfall.waterfallId, totalLineItems, lineItemCounter + 1);
                return;
            }
        }
        LoadError loadError = LoadError.NO_FILL;
        lineItems.notifyAdLoadFailure("No line item filled!", loadError);
    }
}
