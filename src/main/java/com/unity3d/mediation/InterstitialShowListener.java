/*
 * Receives show-time callbacks from an interstitial adapter and passes each one on in two ways.
 * The app's IInterstitialAdShowListener, or the impression publisher, is posted to the UI thread
 * through the activity. A tracking call is sent with the same placement, network, session,
 * request, ad unit, mediation session, usage type and network-instance values. All of those values
 * are fixed in the constructor. Close and failure also return the ad's state to UNLOADED before
 * the app is told.
 */
package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;

import java.util.Date;
import java.util.UUID;

/**
 * Handles callback invocations and listener methods related interaction
 * events from {@link InterstitialAd}.
 *
 */
public class InterstitialShowListener implements IMediationInterstitialShowListener
{
    public final Activity activity;
    public final String adUnitId;
    public final TrackingEventSender trackingSender;
    public final TrackingReporter trackingReporter;
    public final String placementId;
    public final AdNetwork adNetwork;
    public final String requestId;
    /**
     * Shared with the posted runnables. onImpression writes the impression id and timestamp into
     * this builder, and the runnable builds from it later.
     */
    public final ImpressionData.Builder impressionData;
    public final TrackingSessionInfo sessionInfo;
    public final String mediationSession;
    public final String networkInstanceId;
    public final Enums.UsageType usageType;
    public final IInterstitialAdShowListener showListener;
    public final InterstitialAd ad;
    /**
     * Chooses whether a published impression carries built data or null.
     */
    public final boolean impressionIdsEnabled;

    public InterstitialShowListener(final InterstitialAd interstitialAd,
                                    final IInterstitialAdShowListener showListener,
                                    final TrackingEventSender trackingSender,
                                    final TrackingReporter trackingReporter,
                                    final String placementId,
                                    final AdNetwork adNetwork,
                                    final String adUnitId,
                                    final String requestId,
                                    final ImpressionData.Builder impressionData,
                                    final TrackingSessionInfo sessionInfo,
                                    final boolean impressionIdsEnabled,
                                    final String mediationSession,
                                    final Enums.UsageType usageType,
                                    final String networkInstanceId,
                                    final Activity activity)
    {
        this.ad = interstitialAd;
        this.showListener = showListener;
        this.trackingSender = trackingSender;
        this.trackingReporter = trackingReporter;
        this.placementId = placementId;
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
        this.impressionData = impressionData;
        this.impressionIdsEnabled = impressionIdsEnabled;
        this.sessionInfo = sessionInfo;
        this.mediationSession = mediationSession;
        this.usageType = usageType;
        this.networkInstanceId = networkInstanceId;
        this.activity = activity;
    }

    @Override
    public void onImpression()
    {
        if (impressionIdsEnabled) {
            // Written before posting, so the runnable's build sees them. The timestamp is the
            // wall-clock epoch milliseconds as a decimal string.
            impressionData.impressionId = UUID.randomUUID().toString();
            impressionData.timestamp = String.valueOf(new Date().getTime());
            activity.runOnUiThread(new InterstitialCallbackRunnable(this, InterstitialCallbackRunnable.IMPRESSION));
        } else {
            activity.runOnUiThread(new InterstitialCallbackRunnable(this, InterstitialCallbackRunnable.IMPRESSION_NO_RAW_DATA));
        }
        // Sent whether or not impression ids are enabled. runOnUiThread runs the runnable at once
        // if the caller is already on the UI thread; otherwise it runs after this tracking call
        // has been made.
        trackingSender.sendImpressionEvent(
                placementId,
                adNetwork,
                sessionInfo,
                requestId,
                adUnitId,
                mediationSession,
                usageType,
                networkInstanceId);
    }

    @Override
    public void onClosed()
    {
        // Back to UNLOADED before the app hears of the close. BaseAdUnit.load accepts a new load
        // only from this state.
        ad.adStateHolder.setState(AdState.UNLOADED);
        activity.runOnUiThread(new InterstitialCallbackRunnable(this, InterstitialCallbackRunnable.CLOSED));
        trackingSender.sendClosedEvent(
                placementId,
                adNetwork,
                sessionInfo,
                requestId,
                adUnitId,
                mediationSession,
                usageType,
                networkInstanceId);
    }

    @Override
    public void onClicked()
    {
        // The click is forwarded to the app and tracked. The ad's state is left unchanged.
        activity.runOnUiThread(new InterstitialCallbackRunnable(this, InterstitialCallbackRunnable.CLICK));
        trackingSender.sendClickedEvent(
                placementId,
                adNetwork,
                sessionInfo,
                requestId,
                adUnitId,
                mediationSession,
                usageType,
                networkInstanceId);
    }

    @Override
    public void onShown() {
        // The show is forwarded to the app and tracked. The state stays as it was.
        activity.runOnUiThread(new InterstitialCallbackRunnable(this, InterstitialCallbackRunnable.SHOW));
        trackingSender.sendShownEvent(
                placementId,
                adNetwork,
                sessionInfo,
                requestId,
                adUnitId,
                mediationSession,
                usageType,
                networkInstanceId);
    }

    @Override
    public void onFailed(@NonNull ShowError showError, @NonNull String message)
    {
        // The failure resets the state just as a close does, so a failed show does not block the
        // next load.
        ad.adStateHolder.setState(AdState.UNLOADED);
        // Unlike the other callbacks, this posts a lambda instead of a kind code, and passes the
        // adapter's error and message through unchanged.
        activity.runOnUiThread(() -> showListener.onInterstitialFailedShow(
                ad,
                showError,
                message));
        // The format is fixed to interstitial here, because this listener only serves interstitial
        // ads.
        trackingReporter.trackAdShowFailure(
                requestId,
                AdUnitType.AD_UNIT_FORMAT_INTERSTITIAL,
                adUnitId,
                sessionInfo.getId(),
                placementId,
                adNetwork,
                usageType,
                showError);
    }
}
