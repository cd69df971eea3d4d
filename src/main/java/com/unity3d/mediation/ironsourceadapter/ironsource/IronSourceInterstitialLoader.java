/*
 * Each loader puts its load listener under its instance id, installs the one static
 * demandOnlyListener with IronSource and then requests the ad, with or without markup. Load
 * callbacks remove the listener for their instance, so a registered load listener hears back at
 * most once. Show callbacks for open and click leave the showListeners entry in place, while close
 * and show failure remove it. Because both maps are static and keyed only by instance id, two
 * loaders with the same id share one slot, and the later put replaces the earlier listener.
 */
package com.unity3d.mediation.ironsourceadapter.ironsource;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads one IronSource demand-only interstitial instance. IronSource reports every instance to a
 * single listener, so the listeners are kept by instance id and {@link #demandOnlyListener} hands
 * each callback on to the one registered for its instance.
 */
public class IronSourceInterstitialLoader implements IronSourceInterstitialSource {

    /**
     * There is one pending load listener per instance id, so a second load of the same id before
     * any callback replaces the first listener, which is then never called.
     */
    public static final Map<String, IMediationInterstitialLoadListener> loadListeners = new ConcurrentHashMap<>();
    /**
     * Entries are typed as the base show listener, but the click and close callbacks cast them to
     * IMediationInterstitialShowListener, so an entry that lacks that interface throws
     * ClassCastException there.
     */
    public static final Map<String, IMediationAdShowListener> showListeners = new ConcurrentHashMap<>();

    /**
     * This listener keeps no per-loader state, so setting it again on every load leaves the
     * routing unchanged.
     */
    public static final ISDemandOnlyInterstitialListener demandOnlyListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            // Using remove rather than get means a repeated ready or failed callback for the same
            // instance finds nothing and is ignored.
            IMediationInterstitialLoadListener listener = loadListeners.remove(instanceId);
            if (listener != null) {
                listener.onLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            IMediationInterstitialLoadListener listener = loadListeners.remove(instanceId);
            if (listener != null) {
                // Every IronSource load failure is reported as NO_FILL, and only IronSource's
                // message text keeps the real reason.
                listener.onFailed(AdapterLoadError.NO_FILL, "IronSource failed to load: " + error.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            // Using get keeps the entry, so the later click and close callbacks for this instance
            // can still reach the listener.
            IMediationAdShowListener listener = showListeners.get(instanceId);
            if (listener != null) {
                // Opening counts as both shown and impression, in that order.
                listener.onShown();
                listener.onImpression();
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            IMediationAdShowListener listener = showListeners.get(instanceId);
            if (listener != null) {
                ((IMediationInterstitialShowListener) listener).onClicked();
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            // Closing ends the show, so the entry is removed and any further events for this
            // instance are dropped.
            IMediationAdShowListener listener = showListeners.remove(instanceId);
            if (listener != null) {
                ((IMediationInterstitialShowListener) listener).onClosed();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            IMediationAdShowListener listener = showListeners.remove(instanceId);
            if (listener != null) {
                // Every show failure is reported as AD_NOT_LOADED, whatever IronSource's actual
                // error was.
                listener.onFailed(ShowError.AD_NOT_LOADED, "IronSource failed to show: " + error.getErrorMessage());
            }
        }
    };

    @NonNull
    public final String instanceId;

    public IronSourceInterstitialLoader(@NonNull String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Requests the instance, with the ad markup when one is given (a header bidding line item).
     */
    public void load(@NonNull Activity activity, @NonNull IMediationInterstitialLoadListener listener, @Nullable String adm) {
        // The listener is registered before the request, so a callback that fires at once still
        // finds it.
        loadListeners.put(instanceId, listener);
        IronSource.setISDemandOnlyInterstitialListener(demandOnlyListener);
        // A null or empty markup string falls back to a plain instance load without markup.
        if (adm != null && !adm.isEmpty()) {
            IronSource.loadISDemandOnlyInterstitialWithAdm(activity, instanceId, adm);
        } else {
            IronSource.loadISDemandOnlyInterstitial(activity, instanceId);
        }
    }
}
