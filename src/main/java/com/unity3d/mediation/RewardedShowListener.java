/*
 * Relays a shown rewarded ad's callbacks from the network adapter to the publisher's listener and
 * to tracking. Each callback posts the publisher call to the activity's UI thread, checking for a
 * null listener inside the posted code, and sends its tracking on the calling thread. Close and
 * show failure first mark the ad UNLOADED. A reward also records the reward and may trigger
 * server-to-server redeem callbacks. Every identifier used in tracking is fixed at construction.
 */
package com.unity3d.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;
import com.unity3d.mediation.s2s.S2SClient;
import com.unity3d.mediation.tracking.TrackingEventSender;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.tracking.TrackingSessionInfo;
import com.unity3d.mediation.tracking.v2.proto.AdUnitType;

import java.util.Date;
import java.util.UUID;

public class RewardedShowListener implements IMediationRewardedShowListener {

    @NonNull public final RewardedAd rewardedAd;
    /**
     * Null when no options were given; then no server-to-server redeem callbacks are sent.
     */
    @Nullable public final RewardedAdShowOptions showOptions;
    /**
     * May be null; every callback still runs its tracking and state changes without it.
     */
    @Nullable public final IRewardedAdShowListener listener;
    @NonNull  public final TrackingEventSender eventTracker;
    @NonNull  public final TrackingReporter rewardTracker;
    @NonNull public final S2SClient s2sClient;

    @NonNull public final String lineItemId;
    @NonNull public final AdNetwork adNetwork;
    @NonNull public final String adUnitId;
    @NonNull public final String appId;
    @NonNull public final ImpressionData.Builder impressionBuilder;
    /**
     * When false, impressions reach the listener with null impression data instead of built data.
     */
    public final boolean trackImpressions;
    /**
     * Supplies the instance id for the reward tracker and the waterfall id for redeem callbacks,
     * while the eventTracker receives the separate instanceId field.
     */
    @NonNull public final TrackingSessionInfo instanceInfo;
    @NonNull public final String instanceId;
    @NonNull public final String sessionId;
    @NonNull public final Enums.UsageType usageType;

    @NonNull public final Activity activity;

    public RewardedShowListener(@NonNull RewardedAd rewardedAd,
                         @Nullable RewardedAdShowOptions showOptions,
                         @Nullable IRewardedAdShowListener listener,
                         @NonNull TrackingEventSender eventTracker,
                         @NonNull TrackingReporter rewardTracker,
                         @NonNull S2SClient s2sClient,
                         @NonNull String lineItemId,
                         @NonNull AdNetwork adNetwork,
                         @NonNull String adUnitId,
                         @NonNull String appId,
                         @NonNull ImpressionData.Builder impressionBuilder,
                         @NonNull TrackingSessionInfo instanceInfo,
                         boolean trackImpressions,
                         @NonNull String instanceId,
                         @NonNull Enums.UsageType usageType,
                         @NonNull String sessionId,
                         @NonNull Activity activity) {
        this.rewardedAd = rewardedAd;
        this.showOptions = showOptions;
        this.listener = listener;
        this.eventTracker = eventTracker;
        this.rewardTracker = rewardTracker;
        this.s2sClient = s2sClient;
        this.lineItemId = lineItemId;
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
        this.appId = appId;
        this.impressionBuilder = impressionBuilder;
        this.trackImpressions = trackImpressions;
        this.instanceInfo = instanceInfo;
        this.instanceId = instanceId;
        this.usageType = usageType;
        this.sessionId = sessionId;
        this.activity = activity;
    }

    /**
     * User closed the displayed ad.
     */
    @Override
    public void onClosed() {
        // The state changes on the calling thread before the publisher is told, so the ad is
        // already UNLOADED when onAdClosed runs.
        rewardedAd.adStateHolder.setState(AdState.UNLOADED);
        // runOnUiThread runs the code at once when already on the UI thread and queues it
        // otherwise, so the closed event below may be sent before or after onAdClosed.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAdClosed(rewardedAd.getAdUnitId());
            }
        });

        eventTracker.sendClosedEvent(lineItemId, adNetwork, instanceInfo, appId, adUnitId, instanceId, usageType, sessionId);
    }

    /**
     * The ad failed to show.
     */
    @Override
    public void onFailed(@NonNull ShowError error, @NonNull String message) {
        // A failed show leaves the ad in the same UNLOADED state as a close does.
        rewardedAd.adStateHolder.setState(AdState.UNLOADED);

        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAdFailedToShow(rewardedAd.getAdUnitId(), error, message);
            }
        });

        // Show failures go to the reward tracker rather than the event tracker, with the format
        // fixed to rewarded and the error passed through unchanged.
        rewardTracker.trackAdShowFailure(appId,
                AdUnitType.AD_UNIT_FORMAT_REWARDED,
                adUnitId,
                instanceInfo.getInstanceId(),
                lineItemId,
                adNetwork,
                usageType,
                error);
    }

    /**
     * The displayed ad has been clicked.
     */
    @Override
    public void onClicked() {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAdClicked(rewardedAd.getAdUnitId());
            }
        });

        eventTracker.sendClickedEvent(lineItemId, adNetwork, instanceInfo, appId, adUnitId, instanceId, usageType, sessionId);
    }

    /**
     * The ad has been displayed on the screen.
     */
    @Override
    public void onShown() {
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAdShown(rewardedAd.getAdUnitId());
            }
        });

        eventTracker.sendShownEvent(lineItemId, adNetwork, instanceInfo, appId, adUnitId, instanceId, usageType, sessionId);
    }

    /**
     * A reward has been earned.
     * @param reward The reward that has been earned.
     */
    @Override
    public void onUserRewarded(IMediationReward reward) {
        // Both trackers record the reward before any redeem request or publisher callback, so
        // tracking happens even with no listener.
        eventTracker.trackAdRewarded(lineItemId, adNetwork, instanceInfo, appId, adUnitId, instanceId, usageType, sessionId);
        rewardTracker.trackUserRewarded(appId, adUnitId, instanceInfo.getInstanceId(), adNetwork, reward.getType(), reward.getAmount());

        // Redeem callbacks need both the options and their redeem data; if either is missing, they
        // are skipped without notice.
        if (showOptions != null && showOptions.getS2SRedeemData() != null) {
            //noinspection ConstantConditions
            s2sClient.sendRedeemCallbacks(showOptions.getS2SRedeemData(), appId, adUnitId, instanceInfo.getWaterfallId(), lineItemId, adNetwork, instanceInfo.getInstanceId());
        }

        // The wrapper is created once on the calling thread and captured by the posted code.
        RewardWrapper rewardWrapper = new RewardWrapper(reward);
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onAdRewarded(rewardedAd.getAdUnitId(), rewardWrapper);
            }
        });
    }

    @Override
    public void onImpression() {
        if (trackImpressions) {
            // Each impression gets a new random id and a timestamp given as a decimal string of
            // milliseconds since the epoch. Both are set on the shared builder, and build is
            // called later inside the UI-thread code.
            impressionBuilder.impressionId = UUID.randomUUID().toString();
            impressionBuilder.timestamp = String.valueOf((new Date().getTime()));
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onAdImpression(rewardedAd.getAdUnitId(), impressionBuilder.build());
                }
            });
        } else {
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onAdImpression(rewardedAd.getAdUnitId(), null);
                }
            });
        }

        // The impression event is sent whether or not impression data is built.
        eventTracker.sendImpressionEvent(lineItemId, adNetwork, instanceInfo, appId, adUnitId, instanceId, usageType, sessionId);
    }
}
