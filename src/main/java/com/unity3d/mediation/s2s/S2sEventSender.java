package com.unity3d.mediation.s2s;

import androidx.annotation.NonNull;

import com.unity3d.mediation.Session;
import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent;
import com.unity3d.mediation.tracking.EventUploader;

import java.util.UUID;

/**
 * Implementation of the s2sClient interface holding the session, the event
 * uploader and the retry manager used for s2s callback events
 */
public class S2sEventSender implements S2SClient {
    public final Session session;
    public final EventUploader transport;
    public final RetryManager retryManager;
    /**
     * The url the events are posted to; the only non-final field, so it may be reassigned after
     * construction.
     */
    public String url;

    /**
     * Constructs a new event sender with the fields used for
     * S2S callback events
     * @param session session the events belong to
     * @param transport uploader used to send the events
     * @param retryManager manages retries
     */
    public S2sEventSender(Session session, EventUploader transport, RetryManager retryManager) {
        this.session = session;
        this.transport = transport;
        this.retryManager = retryManager;
        this.url = "https://mediation-tracking.prd.mz.internal.unity3d.com/api/v1/s2sevent";
    }

    @Override
    public void sendRedeemCallbacks(@NonNull S2SRedeemData redeemData, @NonNull String appId, @NonNull String adUnitId,
            @NonNull String waterfallId, @NonNull String lineItemId, @NonNull AdNetwork adNetwork,
            @NonNull String instanceId) {
        S2SEvent.Builder event = S2SEvent.newBuilder()
                .setId(UUID.randomUUID().toString())
                .setTimestamp(AdUtils.currentTimestamp())
                .setSessionId((String) session.value)
                .setAppId(appId)
                .setAdUnitId(adUnitId)
                .setWaterfallId(waterfallId)
                .setLineItemId(lineItemId)
                .setAdNetworkId(AdUtils.adNetworkToString(adNetwork))
                .setConfigurationResponseInstanceId(instanceId)
                .setUserId(redeemData.getUserId());
        if (redeemData.getCustomData() != null) {
            event.setCustomData(redeemData.getCustomData());
        }
        // Each attempt serializes the event again and posts it to url; only the final outcome is
        // logged.
        retryManager.execute(new S2SEventUploadAction(this, event.build(), url), url, new S2sLoggingCallback(),
                RetryManager.RetryScope.ON_COMPLETION);
    }
}
