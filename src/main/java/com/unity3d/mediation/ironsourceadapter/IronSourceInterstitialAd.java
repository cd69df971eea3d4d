/*
 * Wraps one interstitial placement. load makes sure the ironSource SDK is initialized, sharing the
 * IronSourceSdkState flag and lock with IronSourceInitializationAdapter and the rewarded ad, then
 * passes the Activity, listener and markup to IronSourceInterstitialLoader. show installs the
 * loader's static demand-only listener, files the show listener under the instance id in the
 * loader's shared showListeners map, and starts playback, so SDK callbacks can be routed back to
 * the caller. Until a load has made the instance ready, show fails with AD_NOT_LOADED.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceAdSettings;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceInterstitialLoader;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceInterstitialSource;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceSdkState;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

/**
 * The {@link IronSourceInterstitialAd} handles interstitial ad operations
 * for interstitial ads loaded from `IronSource`.
 */

public class IronSourceInterstitialAd implements IMediationInterstitialAd {

    /**
     * A reference to the IronSourceInterstitialAdapter that created this ad object.
     */
    public final IronSourceInterstitialAdapter adapter;
    /**
     * The {@link Context} the ad was created with.
     */
    public final Context context;

    /**
     * A reference to the loader object.
     */
    public final IronSourceInterstitialSource loader;

    /**
     * AdSettings of the current ad.
     */
    public final IronSourceAdSettings settings;

    /**
     * The adMarkup String to be passed to the {@link IronSourceInterstitialLoader}
     * load function, if any.
     */
    public final String adMarkup;

    /**
     * Holds what IronSourceInterstitialAdapter.createAd builds; load and show cast loader to
     * IronSourceInterstitialLoader, so any other IronSourceInterstitialSource causes a
     * ClassCastException there.
     */
    public IronSourceInterstitialAd(IronSourceInterstitialAdapter adapter, Context context,
                                    IronSourceInterstitialSource loader, String adMarkup, IronSourceAdSettings settings) {
        this.adapter = adapter;
        this.context = context;
        this.loader = loader;
        this.adMarkup = adMarkup;
        this.settings = settings;
    }

    @NonNull
    @Override
    public String getAdSourceInstance() {
        return settings.adSourceInstance;
    }

    @Override
    public void load(@NonNull IMediationAdLoadListener listener) {
        // The cast assumes the mediation layer passes an interstitial load listener; any other
        // listener type throws ClassCastException.
        IMediationInterstitialLoadListener interstitialListener = (IMediationInterstitialLoadListener) listener;

        //check if context passed to the load function is Activity
        if(!(context instanceof Activity)) {
            // This tests the context captured at creation, not a per-call value, so an ad created
            // with a non-Activity context fails every load.
            interstitialListener.onFailed(AdapterLoadError.ADAPTER_PARAM_FAILURE, "IronSource requires an activity context for its ad load operation");
        } else {
            IronSourceSdkState sdkState = IronSourceSdkState.instance;
            // Skips the lock once any earlier init path has set the shared flag.
            if (sdkState.initialized) {
                ((IronSourceInterstitialLoader) loader).load((Activity) context, interstitialListener, adMarkup);
            } else {
                // The SDK is initialized with the application context, while the loader still
                // receives the Activity itself.
                Context applicationContext = context.getApplicationContext();
                synchronized (sdkState) { //block subsequent load calls until the first initialization call completes
                    // Rechecked under the lock: a waiting call finds the SDK initialized.
                    if (!sdkState.initialized) {
                        String consent = settings.consent;
                        if (consent != null) {
                            IronSource.setConsent(Boolean.parseBoolean(consent));
                        }
                        String doNotSell = settings.doNotSell;
                        if (doNotSell != null) {
                            IronSource.setMetaData("do_not_sell", doNotSell);
                        }
                        // This is the same setup as IronSourceInitializationAdapter.initialize, so
                        // whichever runs first applies consent, do-not-sell and both ad units.
                        IronSource.initISDemandOnly(applicationContext, settings.appKey, IronSource.AD_UNIT.INTERSTITIAL,
                                IronSource.AD_UNIT.REWARDED_VIDEO);
                        // The flag is set only after init returns, so an exception leaves it false
                        // for a later retry. The load below also runs while the lock is held, so
                        // loads that start before init are serialized.
                        sdkState.initialized = true;
                    }

                    ((IronSourceInterstitialLoader) loader).load((Activity) context, interstitialListener, adMarkup);
                }
            }
        }
    }

    @Override
    public void show(@NonNull Context context, @NonNull IMediationAdShowListener listener) {
        // The cast throws if the caller passes a listener that is not an interstitial show
        // listener.
        IMediationAdShowListener showListener = (IMediationInterstitialShowListener) listener;
        IronSourceInterstitialLoader interstitialLoader = (IronSourceInterstitialLoader) loader;
        // The static listener is set again on every show, so interstitial events go to
        // IronSourceInterstitialLoader's dispatcher whatever listener was set since the load.
        IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialLoader.demandOnlyListener);
        // Readiness is keyed by instance id, the adSourceInstance given to the loader at creation,
        // so it reflects the SDK's state for that placement rather than for this object.
        if (IronSource.isISDemandOnlyInterstitialReady(interstitialLoader.instanceId)) {
            // The listener is stored before showing, so callbacks fired during
            // showISDemandOnlyInterstitial can already find it by instance id.
            IronSourceInterstitialLoader.showListeners.put(interstitialLoader.instanceId, showListener);
            IronSource.showISDemandOnlyInterstitial(interstitialLoader.instanceId);
        } else {
            showListener.onFailed(ShowError.AD_NOT_LOADED, "Ad is not loaded");
        }
    }
}
