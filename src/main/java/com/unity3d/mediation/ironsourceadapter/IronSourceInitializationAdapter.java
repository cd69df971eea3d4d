/*
 * Bridges the mediation layer to the ironSource SDK in demand-only mode. getHeaderBiddingToken
 * reads the SDK's bidding data and reports either the token or a NO_TOKEN failure. initialize
 * checks that an "appKey" parameter is present, then starts the SDK unless it is already started.
 * The shared IronSourceSdkState.instance flag, locked on that same object, records whether setup
 * has run. The interstitial and rewarded load paths use the same flag and lock, so whichever
 * caller arrives first does the setup and the others skip it.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceAdSettings;
import com.unity3d.mediation.ironsourceadapter.ironsource.IronSourceSdkState;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public class IronSourceInitializationAdapter implements IMediationInitializationAdapter {

    @Override
    public void getHeaderBiddingToken(@NonNull Context context, @NonNull IHeaderBiddingTokenFetchListener listener) {
        String biddingData = IronSource.getISDemandOnlyBiddingData();

        // Null and empty strings both count as no token, and the listener gets exactly one
        // callback either way.
        if (biddingData != null && !biddingData.isEmpty()) {
            listener.onHeaderBiddingTokenReceived(biddingData);
        } else {
            listener.onHeaderBiddingTokenFailed(HeaderBiddingTokenError.NO_TOKEN, "ironSource returned a null or empty token.");
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull IMediationInitializationListener listener, @NonNull MediationAdapterConfiguration configuration) {
        IronSourceAdSettings settings = IronSourceAdSettings.fromConfiguration(configuration);

        // This reads the raw "appKey" adapter parameter, while the init call later uses
        // settings.appKey from fromConfiguration; a missing or empty key fails here before any SDK
        // call is made.
        if (TextUtils.isEmpty(configuration.getAdapterParameter("appKey"))) {
            listener.onFailed(AdapterInitializationError.ADAPTER_PARAM_FAILURE, "IronSource's initialization not started. Ensure ironSource's applicationKey is populated on the dashboard.");
        } else {
            IronSourceSdkState state = IronSourceSdkState.instance;
            // Fast path taken without the lock: once any init path has set the flag, later calls
            // report success straight away.
            if (state.initialized) {
                listener.onInitialized();
            } else {
                synchronized (state) {
                    // Rechecked under the lock: a waiting call finds the SDK initialized.
                    if (!state.initialized) {
                        String consent = settings.consent;
                        // A null value means consent was not configured, and no SDK call is made;
                        // otherwise Boolean.parseBoolean applies, so only "true" in any letter
                        // case grants consent, and "yes" or "1" becomes false.
                        if (consent != null) {
                            IronSource.setConsent(Boolean.parseBoolean(consent));
                        }
                        String doNotSell = settings.doNotSell;
                        if (doNotSell != null) {
                            IronSource.setMetaData("do_not_sell", doNotSell);
                        }
                        // Both interstitial and rewarded units are registered in one call, so a
                        // single initialization serves both ad types.
                        IronSource.initISDemandOnly(context, settings.appKey, IronSource.AD_UNIT.INTERSTITIAL,
                                IronSource.AD_UNIT.REWARDED_VIDEO);
                        // The flag is set only after initISDemandOnly returns, so if it throws,
                        // the flag stays false and the next caller tries again.
                        state.initialized = true;
                    }
                    // Reached whether this thread or an earlier one did the setup, so every call
                    // that passes the key check ends in onInitialized.
                    listener.onInitialized();
                }
            }
        }
    }
}
