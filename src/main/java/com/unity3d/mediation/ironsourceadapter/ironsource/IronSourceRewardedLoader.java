/*
 * Each loader puts its load listener under its instance id, installs the one static
 * demandOnlyListener with IronSource and then requests the rewarded video, with or without markup.
 * Load callbacks remove the listener for their instance, so a registered load listener hears back
 * at most once. Show callbacks for open, click and reward leave the showListeners entry in place,
 * while close and show failure remove it. Because the maps are static and keyed only by instance
 * id, loaders that share an id share one slot, and the later put replaces the earlier listener.
 */
package com.unity3d.mediation.ironsourceadapter.ironsource;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads one IronSource demand-only rewarded video instance. IronSource reports every instance to
 * a single listener, so the listeners are kept by instance id and {@link #demandOnlyListener}
 * hands each callback on to the one registered for its instance.
 */
public class IronSourceRewardedLoader implements IronSourceRewardedSource {

    /**
     * There is one pending load listener per instance id, so loading the same id again before a
     * callback replaces the first listener, which is then never called.
     */
    public static final Map<String, IMediationRewardedLoadListener> loadListeners = new ConcurrentHashMap<>();
    /**
     * Entries are typed as the base show listener, but the click, reward and close callbacks cast
     * them to IMediationRewardedShowListener, so an entry without that interface throws
     * ClassCastException there.
     */
    public static final Map<String, IMediationAdShowListener> showListeners = new ConcurrentHashMap<>();

    /**
     * The demand-only reward callback names no amount or type.
     */
    private static final IMediationReward reward = new IMediationReward() {
        @NonNull
        @Override
        public String getAmount() {
            return "";
        }

        @NonNull
        @Override
        public String getType() {
            return "";
        }
    };

    /**
     * This listener keeps no per-loader state, so setting it again on every load leaves the
     * routing unchanged.
     */
    public static final ISDemandOnlyRewardedVideoListener demandOnlyListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            // Using remove rather than get means a duplicate success or failure callback for this
            // instance is ignored.
            IMediationRewardedLoadListener listener = loadListeners.remove(instanceId);
            if (listener != null) {
                listener.onLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            IMediationRewardedLoadListener listener = loadListeners.remove(instanceId);
            if (listener != null) {
                // Every IronSource load failure is reported as NO_FILL, with IronSource's message
                // kept in the text.
                listener.onFailed(AdapterLoadError.NO_FILL, "IronSource failed to load: " + error.getErrorMessage());
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            // Using get keeps the entry for the click, reward and close callbacks that may follow.
            IMediationAdShowListener listener = showListeners.get(instanceId);
            if (listener != null) {
                // Opening counts as both shown and impression, in that order.
                listener.onShown();
                listener.onImpression();
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            IMediationAdShowListener listener = showListeners.get(instanceId);
            if (listener != null) {
                ((IMediationRewardedShowListener) listener).onClicked();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            // Every reward, for any instance, passes the same shared reward object with empty
            // amount and type, and the entry is kept so a later close still arrives.
            IMediationAdShowListener listener = showListeners.get(instanceId);
            if (listener != null) {
                ((IMediationRewardedShowListener) listener).onUserRewarded(reward);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            // Closing ends the show, so the entry is removed and later events for this instance
            // reach no listener.
            IMediationAdShowListener listener = showListeners.remove(instanceId);
            if (listener != null) {
                ((IMediationRewardedShowListener) listener).onClosed();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            IMediationAdShowListener listener = showListeners.remove(instanceId);
            if (listener != null) {
                // Every show failure becomes AD_NOT_LOADED, with IronSource's message kept in the
                // text.
                listener.onFailed(ShowError.AD_NOT_LOADED, "IronSource failed to show: " + error.getErrorMessage());
            }
        }
    };

    @NonNull
    public final String instanceId;

    public IronSourceRewardedLoader(@NonNull String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Requests the instance, with the ad markup when one is given (a header bidding line item).
     */
    public void load(@NonNull Activity activity, @NonNull IMediationRewardedLoadListener listener, @Nullable String adm) {
        // The listener is registered before the request, so a callback that fires at once still
        // finds it.
        loadListeners.put(instanceId, listener);
        IronSource.setISDemandOnlyRewardedVideoListener(demandOnlyListener);
        // A null or empty markup string falls back to a plain instance load without markup.
        if (adm != null && !adm.isEmpty()) {
            IronSource.loadISDemandOnlyRewardedVideoWithAdm(activity, instanceId, adm);
        } else {
            IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId);
        }
    }
}
