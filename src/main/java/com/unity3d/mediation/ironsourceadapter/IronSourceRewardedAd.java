/*
 * Wraps one rewarded-video placement in the same way as the interstitial ad. load checks for an
 * Activity context, initializes the ironSource SDK at most once through the shared
 * IronSourceSdkState flag and lock, and then delegates to IronSourceRewardedLoader. show installs
 * the loader's static demand-only rewarded listener, stores the show listener in the loader's
 * shared showListeners map under the instance id, and plays the video. If no video is available
 * for that id, show reports AD_NOT_LOADED.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceAdSettings;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceRewardedLoader;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceRewardedSource;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceSdkState;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

/**
 * The {@link IronSourceRewardedAd} handles rewarded ad operations
 * for rewarded ads loaded from `IronSource`.
 */

public class IronSourceRewardedAd implements IMediationRewardedAd {

    /**
     * A reference to the rewarded loader object.
     */
    public final IronSourceRewardedSource loader;
    /**
     * A reference to the IronSourceRewardedAdapter that created this ad object.
     */
    public final IronSourceRewardedAdapter adapter;
    /**
     * The {@link Context} the ad was created with.
     */
    public final Context context;

    /**
     * AdSettings of the current ad.
     */
    public final IronSourceAdSettings settings;

    /**
     * The adMarkup String to be passed to the {@link IronSourceRewardedLoader}
     * load function, if any.
     */
    public final String adMarkup;

    /**
     * Holds the collaborators from IronSourceRewardedAdapter.createAd; loader must really be an
     * IronSourceRewardedLoader, because load and show cast it to that type.
     */
    public IronSourceRewardedAd(IronSourceRewardedAdapter adapter, Context context, IronSourceRewardedSource loader, String adMarkup, IronSourceAdSettings settings) {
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
        // The cast assumes a rewarded load listener; any other listener type throws
        // ClassCastException.
        IMediationRewardedLoadListener rewardedListener = (IMediationRewardedLoadListener) listener;
        //check if context passed to the load function is Activity
        if(!(context instanceof Activity)) {
            // The context checked is the one fixed at construction, so an ad built with an
            // application or service context can never load.
            rewardedListener.onFailed(AdapterLoadError.ADAPTER_PARAM_FAILURE, "IronSource requires an activity context for its ad load operation");
        } else {
            IronSourceSdkState sdkState = IronSourceSdkState.instance;
            // Lock-free path once initialization is known to have happened, whether it ran here,
            // in the interstitial ad, or in IronSourceInitializationAdapter.
            if (sdkState.initialized) {
                ((IronSourceRewardedLoader) loader).load((Activity) context, rewardedListener, adMarkup);
            } else {
                // The SDK gets the application context; the Activity itself is kept for the loader
                // call.
                Context applicationContext = context.getApplicationContext();
                synchronized (sdkState) { //block subsequent load calls until the first initialization call completes
                    // Rechecked under the lock: a waiting call finds the SDK initialized.
                    if (!sdkState.initialized) {
                        // Null means unset; otherwise only "true" (ignoring case) parses as
                        // granted consent, and any other text is treated as refusal.
                        String consent = settings.consent;
                        if (consent != null) {
                            IronSource.setConsent(Boolean.parseBoolean(consent));
                        }
                        String doNotSell = settings.doNotSell;
                        if (doNotSell != null) {
                            IronSource.setMetaData("do_not_sell", doNotSell);
                        }
                        // Registering both ad units here means a rewarded load that initializes
                        // first also covers later interstitial loads.
                        IronSource.initISDemandOnly(applicationContext, settings.appKey, IronSource.AD_UNIT.INTERSTITIAL,
                                IronSource.AD_UNIT.REWARDED_VIDEO);
                        // The flag is marked only after a successful init call. The loader call
                        // below still runs under the lock, so loads that start before init are
                        // serialized.
                        sdkState.initialized = true;
                    }

                    ((IronSourceRewardedLoader) loader).load((Activity) context, rewardedListener, adMarkup);
                }
            }
        }
    }

    @Override
    public void show(@NonNull Context context, @NonNull IMediationAdShowListener listener) {
        // The cast throws if the listener is not a rewarded show listener.
        IMediationAdShowListener showListener = (IMediationRewardedShowListener) listener;
        IronSourceRewardedLoader rewardedLoader = (IronSourceRewardedLoader) loader;
        // The static dispatcher is set again before each show, so rewarded events reach
        // IronSourceRewardedLoader no matter what listener was set since the load.
        IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedLoader.demandOnlyListener);
        // Availability is looked up by instance id, so it reflects the SDK's state for that
        // placement rather than for this object.
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(rewardedLoader.instanceId)) {
            // The listener is filed before the show call, so callbacks raised while showing can
            // already look it up.
            IronSourceRewardedLoader.showListeners.put(rewardedLoader.instanceId, showListener);
            IronSource.showISDemandOnlyRewardedVideo(rewardedLoader.instanceId);
        } else {
            showListener.onFailed(ShowError.AD_NOT_LOADED, "Ad is not available");
        }
    }
}
