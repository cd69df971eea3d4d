/*
 * Turns SDK lifecycle callbacks into protobuf tracking events and uploads them over HTTP. Each
 * public track or send method only picks an action constant and hands off to one of four builders:
 * initialization, ad unit, waterfall or line item. A builder stamps the shared session id, SDK
 * version, a random event id and the current timestamp onto the message, then submits an
 * EventUploadAction to the RetryManager together with a callback. The callback logs the outcome,
 * closes any response, and forwards transport errors or non-2xx responses to failureReporter. All
 * fields are final and set once in the constructor, so one instance can serve every event of a
 * session.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.Session;
import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.v2.proto.AdUnitAction;
import com.unity3d.mediation.tracking.v2.proto.InitializationAction;
import com.unity3d.mediation.tracking.v2.proto.LineItemAction;
import com.unity3d.mediation.tracking.v2.proto.LineItemUsageType;
import com.unity3d.mediation.tracking.v2.proto.Platform;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;
import com.unity3d.mediation.tracking.v2.proto.WaterfallAction;

import java.util.UUID;

import okhttp3.Response;

/**
 * Implementation of TrackingEventSender that sends tracking events over HTTP to the mediation
 * tracking service.
 */
public class HttpTrackingReporter implements TrackingEventSender {
  /**
   * Resolved once in the constructor. Each builder appends its fixed path by plain string
   * concatenation, so the value is used exactly as stored: a base X becomes X +
   * "/api/v1/lineitemevent" and so on, with no slash joining or trimming.
   */
  public final String baseUrl;
  /**
   * Its value is cast to String and sent as the session id on every event, so it must hold a
   * String whenever an event is built.
   */
  public final Session session;
  /**
   * Not called by this class's own code; each EventUploadAction is handed this reporter instance
   * instead.
   */
  public final EventUploader httpClient;
  /**
   * Receives every upload error from the callbacks below, through reportFailure for exceptions and
   * reportResponseFailure for non-2xx responses.
   */
  @NonNull public final TrackingReporter failureReporter;

  /**
   * Only the SDK version is read from it, once per built event.
   */
  @NonNull public final DeviceInfoProvider deviceInfo;
  /**
   * Every event in this class is submitted through execute with RetryScope.PER_ATTEMPT.
   */
  public final RetryManager retryManager;

  /**
   * Static with an explicit reporter so the anonymous callbacks can pass
   * HttpTrackingReporter.this. It sends the exception's toString as the message and status 0. No
   * real HTTP response carries status 0, so failures with no response stay distinguishable from
   * status errors.
   */
  public static void reportFailure(
      HttpTrackingReporter reporter,
      String appId,
      String adUnitId,
      String configResponseInstanceId,
      String url,
      Exception e) {
    reporter.failureReporter.trackTrackingServiceHttpError(
        appId, adUnitId, configResponseInstanceId, url, e.toString(), 0);
  }

  /**
   * Unlike reportFailure, this forwards the server's reason phrase and its actual status code, for
   * example 503.
   */
  public static void reportResponseFailure(
      HttpTrackingReporter reporter,
      String appId,
      String adUnitId,
      String configResponseInstanceId,
      String url,
      Response response) {
    reporter.failureReporter.trackTrackingServiceHttpError(
        appId, adUnitId, configResponseInstanceId, url, response.message(), response.code());
  }

  /**
   * @param baseUrl base URL for HTTP requests; a built-in default is used when it is empty
   * @param session holds the session id sent with every event
   * @param httpClient event uploader
   * @param failureReporter Reporter tracking errors in transmitting tracking events
   * @param deviceInfo the provider of device information
   * @param retryManager for retrying failed requests
   **/
  public HttpTrackingReporter(
      @NonNull String baseUrl,
      @NonNull Session session,
      @NonNull EventUploader httpClient,
      @NonNull TrackingReporter failureReporter,
      @NonNull DeviceInfoProvider deviceInfo,
      @NonNull final RetryManager retryManager) {
    // Only an exactly empty string triggers the default. A blank string such as " " is kept as
    // given and ends up as the URL prefix.
    String finalBaseUrl = baseUrl.isEmpty() ? "https://mediation-tracking.example" : baseUrl;
    this.baseUrl = finalBaseUrl;
    this.session = session;
    this.httpClient = httpClient;
    this.failureReporter = failureReporter;
    this.deviceInfo = deviceInfo;
    this.retryManager = retryManager;
  }

  /**
   * The three initialization methods differ only in the action constant. All of them post to the
   * initializationevent endpoint and carry no ad unit or load context.
   */
  @Override
  public void trackInitializationStarted(@NonNull String appId, String installationId) {
    sendInitializationEvent(
        appId, InitializationAction.INITIALIZATION_ACTION_INITIALIZE_CALLED, installationId);
  }

  @Override
  public void trackInitializeSucceeded(@NonNull String appId, String installationId) {
    sendInitializationEvent(
        appId, InitializationAction.INITIALIZATION_ACTION_INITIALIZE_SUCCESS, installationId);
  }

  @Override
  public void trackInitializeFailed(@NonNull String appId, String installationId) {
    sendInitializationEvent(
        appId, InitializationAction.INITIALIZATION_ACTION_INITIALIZE_FAILED, installationId);
  }

  /**
   * The configuration request, failure and success events are ad unit events. The loadCallId lets
   * the server tie them to a specific load call.
   */
  @Override
  public void trackConfigurationRequested(
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendAdUnitEvent(
        appId,
        adUnitId,
        AdUnitAction.AD_UNIT_ACTION_CONFIGURATION_REQUESTED,
        loadCallId,
        installationId);
  }

  @Override
  public void trackConfigurationFailed(
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendAdUnitEvent(
        appId,
        adUnitId,
        AdUnitAction.AD_UNIT_ACTION_CONFIGURATION_REQUEST_FAILED,
        loadCallId,
        installationId);
  }

  @Override
  public void trackConfigurationReceived(
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendAdUnitEvent(
        appId,
        adUnitId,
        AdUnitAction.AD_UNIT_ACTION_CONFIGURATION_REQUEST_SUCCESS,
        loadCallId,
        installationId);
  }

  /**
   * Load and show calls go to the same ad unit endpoint as configuration events, distinguished
   * only by the action value.
   */
  @Override
  public void sendLoadEvent(
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendAdUnitEvent(
        appId, adUnitId, AdUnitAction.AD_UNIT_ACTION_LOAD_CALLED, loadCallId, installationId);
  }

  @Override
  public void sendShowEvent(
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendAdUnitEvent(
        appId, adUnitId, AdUnitAction.AD_UNIT_ACTION_SHOW_CALLED, loadCallId, installationId);
  }

  /**
   * This is the waterfall-level AD_REQUESTED event. It is distinct from the line-item AD_REQUESTED
   * sent by trackLineItemAdRequested, which also names the line item and network.
   */
  @Override
  public void sendRequestStart(
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendWaterfallEvent(
        WaterfallAction.WATERFALL_ACTION_AD_REQUESTED, info, appId, adUnitId, loadCallId, installationId);
  }

  @Override
  public void trackWaterfallAdRequestFailed(
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      String installationId) {
    sendWaterfallEvent(
        WaterfallAction.WATERFALL_ACTION_AD_REQUEST_FAILED, info, appId, adUnitId, loadCallId, installationId);
  }

  /**
   * Line item methods convert the AdNetwork enum to its string id before building, because the
   * message stores the network as a string field.
   */
  @Override
  public void trackLineItemAdRequested(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId, AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_AD_REQUESTED, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * A successful request is recorded as AD_RECEIVED; the method name and the action constant do
   * not match word for word.
   */
  @Override
  public void sendRequestSuccess(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_AD_RECEIVED, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * A failed line item request is tracked per line item. Waterfall-level failures go through
   * trackWaterfallAdRequestFailed instead.
   */
  @Override
  public void sendRequestFailure(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_AD_REQUEST_FAILED, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  @Override
  public void sendImpressionEvent(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_IMPRESSION, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * "Shown" maps to AD_SHOWN, while the separate impression event maps to IMPRESSION, so the two
   * are counted apart.
   */
  @Override
  public void sendShownEvent(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_AD_SHOWN, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * Closing an ad is reported as LINE_ITEM_ACTION_COMPLETE, not as a dedicated close action.
   */
  @Override
  public void sendClosedEvent(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId, AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_COMPLETE, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * The reward callback becomes REWARD_CALLBACK on the same line item endpoint as the other ad
   * lifecycle events.
   */
  @Override
  public void trackAdRewarded(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_REWARD_CALLBACK, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  @Override
  public void sendClickedEvent(
      @NonNull String lineItemId,
      @NonNull AdNetwork adNetwork,
      @NonNull TrackingSessionInfo info,
      @NonNull String appId,
      @NonNull String adUnitId,
      @NonNull String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    sendLineItemEvent(
        lineItemId,AdUtils.adNetworkToString(adNetwork),
            LineItemAction.LINE_ITEM_ACTION_CLICK, info, appId, adUnitId, loadCallId, usageType, installationId);
  }

  /**
   * The parameters are final because the anonymous callback captures them for its logs and failure
   * reports after the upload finishes.
   */
  public final void sendWaterfallEvent(
      @NonNull WaterfallAction action,
      @NonNull final TrackingSessionInfo info,
      @NonNull final String appId,
      @NonNull final String adUnitId,
      @NonNull final String loadCallId,
      String installationId) {
    final String url = baseUrl + "/api/v1/waterfallevent";

    // Read once for the log messages. The failure reports instead call
    // info.getConfigurationResponseInstanceId() again when the callback runs.
    final String configId = info.getConfigurationResponseInstanceId();
    TrackingEvents.WaterfallEvent.Builder message = TrackingEvents.WaterfallEvent.newBuilder();
    message.setPlatform(Platform.PLATFORM_ANDROID);
    message.setTimestamp(AdUtils.currentTimestamp());
    // A fresh random UUID is generated for each built message, so two calls with identical
    // arguments still produce events with different ids.
    message.setId(UUID.randomUUID().toString());
    message.setSessionId((String) session.value);
    message.setAppId(appId);
    message.setAdUnitId(adUnitId);
    message.setAction(action);
    message.setConfigVersion(info.getConfigVersion());
    message.setConfigurationResponseInstanceId(configId);
    message.setWaterfallId(info.getWaterfallId());
    message.setSdkVersion(deviceInfo.getSdkVersion());
    message.setLoadCallId(loadCallId);
    message.setAbVariantId(info.getAbVariantId());
    // Protobuf-generated setters throw on null, so the field is set only when an id exists;
    // otherwise it keeps the proto default.
    if (installationId != null) {
      message.setInstallationId(installationId);
    }

    // The second argument is a label built from the action and the URL, e.g.
    // "WATERFALL_ACTION_AD_REQUESTED - " followed by the full endpoint URL.
    retryManager.execute(
        new EventUploadAction(this, message, url),
        action.name() + " - " + url,
        new EventUploader.UploadCallback() {
          @Override
          public void onFailure(@NonNull Exception e) {
            Logger.fine(
                "Failed to send Waterfall Tracking Event: "
                    + configId
                    + " adUnitId: "
                    + adUnitId
                    + " eventType: "
                    + action.name());
            reportFailure(
                HttpTrackingReporter.this, appId, adUnitId, info.getConfigurationResponseInstanceId(), url, e);
          }

          @Override
          public void onResponse(@NonNull Response response) {
            Logger.fine(
                "Waterfall Tracking Event: "
                    + configId
                    + " adUnitId: "
                    + adUnitId
                    + " eventType: "
                    + action.name());
            // OkHttp's isSuccessful is true only for codes 200 to 299. A 404, for example, is
            // logged above as a normal event and then reported here with code 404.
            if (!response.isSuccessful()) {
              reportResponseFailure(
                  HttpTrackingReporter.this, appId, adUnitId, info.getConfigurationResponseInstanceId(), url, response);
            }
            // OkHttp requires the response to be closed to release its connection, so this runs
            // for successful and failed statuses alike.
            response.close();
          }
        },
        RetryManager.RetryScope.PER_ATTEMPT);
  }

  /**
   * Initialization events carry no ad unit, configuration or load context, so they set fewer
   * fields than the other three builders.
   */
  public final void sendInitializationEvent(
      @NonNull final String appId, @NonNull InitializationAction action, String installationId) {
    final String url = baseUrl + "/api/v1/initializationevent";

    TrackingEvents.InitializationEvent.Builder message =
        TrackingEvents.InitializationEvent.newBuilder();
    message.setAppId(appId);
    message.setPlatform(Platform.PLATFORM_ANDROID);
    message.setAction(action);
    message.setId(UUID.randomUUID().toString());
    message.setTimestamp(AdUtils.currentTimestamp());
    message.setSessionId((String) session.value);
    message.setSdkVersion(deviceInfo.getSdkVersion());
    if (installationId != null) {
      message.setInstallationId(installationId);
    }

    retryManager.execute(
        new EventUploadAction(this, message, url),
        action.name() + " - " + url,
        new EventUploader.UploadCallback() {

          @Override
          public void onFailure(@NonNull Exception e) {
            Logger.fine(
                "Failed to send App Tracking Event with appId: "
                    + appId
                    + ", eventType: "
                    + action.name());
            // Initialization has neither an ad unit nor a configuration response, so fixed
            // constant strings fill both id arguments of the failure report.
            reportFailure(
                HttpTrackingReporter.this,
                appId,
                "00000000-0000-0000-0000-000000000000",
                "00000000-0000-0000-0000-000000000000",
                url,
                e);
          }

          @Override
          public void onResponse(@NonNull Response response) {
            // Logged for every response, including non-2xx ones; the status check follows.
            Logger.fine("App Tracking Event with appId: " + appId + ", eventType: " + action.name());
            if (!response.isSuccessful()) {
              reportResponseFailure(
                  HttpTrackingReporter.this,
                  appId,
                  "00000000-0000-0000-0000-000000000000",
                  "00000000-0000-0000-0000-000000000000",
                  url,
                  response);
            }
            response.close();
          }
        },
        RetryManager.RetryScope.PER_ATTEMPT);
  }

  /**
   * Used for configuration, load and show events. Only appId and loadCallId are final here because
   * the callbacks capture them; adUnitId is captured too and is effectively final.
   */
  public final void sendAdUnitEvent(
      @NonNull final String appId,
      @NonNull String adUnitId,
      @NonNull AdUnitAction action,
      @NonNull final String loadCallId,
      String installationId) {
    final String url = baseUrl + "/api/v1/adunitevent";

    TrackingEvents.AdUnitEvent.Builder message = TrackingEvents.AdUnitEvent.newBuilder();
    message.setAppId(appId);
    message.setPlatform(Platform.PLATFORM_ANDROID);
    message.setAdUnitId(adUnitId);
    message.setAction(action);
    message.setId(UUID.randomUUID().toString());
    message.setTimestamp(AdUtils.currentTimestamp());
    message.setSessionId((String) session.value);
    message.setSdkVersion(deviceInfo.getSdkVersion());
    message.setLoadCallId(loadCallId);
    if (installationId != null) {
      message.setInstallationId(installationId);
    }

    retryManager.execute(
        new EventUploadAction(this, message, url),
        action.name() + " - " + url,
        new EventUploader.UploadCallback() {

          @Override
          public void onFailure(@NonNull Exception e) {
            Logger.fine(
                "Failed to send Ad Unit Tracking Event with adUnitId: "
                    + adUnitId
                    + ", eventType: "
                    + action.name());
            // The real ad unit id is reported, but ad unit events have no configuration response,
            // so a fixed constant string takes that argument.
            reportFailure(
                HttpTrackingReporter.this,
                appId,
                adUnitId,
                "00000000-0000-0000-0000-000000000000",
                url,
                e);
          }

          @Override
          public void onResponse(@NonNull Response response) {
            Logger.fine(
                "Ad Unit Tracking Event with adUnitId: " + adUnitId + ", eventType: " + action.name());
            if (!response.isSuccessful()) {
              reportResponseFailure(
                  HttpTrackingReporter.this,
                  appId,
                  adUnitId,
                  "00000000-0000-0000-0000-000000000000",
                  url,
                  response);
            }
            // Closed on every response so the connection is returned to OkHttp's pool.
            response.close();
          }
        },
        RetryManager.RetryScope.PER_ATTEMPT);
  }

  /**
   * This builder fills the most fields. It combines the waterfall context from info with line
   * item, network and usage type data, then uploads like the other three builders.
   */
  public final void sendLineItemEvent(
      @NonNull final String lineItemId,
      @NonNull final String adNetworkId,
      @NonNull LineItemAction action,
      @NonNull final TrackingSessionInfo info,
      @NonNull final String appId,
      @NonNull final String adUnitId,
      @NonNull final String loadCallId,
      @NonNull Enums.UsageType usageType,
      String installationId) {
    final String url = baseUrl + "/api/v1/lineitemevent";

    // Captured for logging. As in sendWaterfallEvent, the failure reports re-read the id from info
    // when the callback runs.
    final String configId = info.getConfigurationResponseInstanceId();
    TrackingEvents.LineItemEvent.Builder message = TrackingEvents.LineItemEvent.newBuilder();
    message.setPlatform(Platform.PLATFORM_ANDROID);
    message.setTimestamp(AdUtils.currentTimestamp());
    message.setId(UUID.randomUUID().toString());
    message.setSessionId((String) session.value);
    message.setAppId(appId);
    message.setAdUnitId(adUnitId);
    message.setLineItemId(lineItemId);
    message.setAdNetworkId(adNetworkId);
    message.setAction(action);
    message.setConfigVersion(info.getConfigVersion());
    message.setConfigurationResponseInstanceId(configId);
    message.setWaterfallId(info.getWaterfallId());
    message.setSdkVersion(deviceInfo.getSdkVersion());
    message.setLoadCallId(loadCallId);

    // Maps the configured usage type (by ordinal) onto the tracking usage type.
    final LineItemUsageType usageTypeProto;
    // The mapping depends on the declaration order of Enums.UsageType constants, not on their
    // names. A constant at position 2 becomes USAGE_TYPE_HEADER_BIDDER, so reordering or inserting
    // constants in that enum silently changes what is sent.
    switch (usageType.ordinal()) {
      case 1:
        usageTypeProto = LineItemUsageType.USAGE_TYPE_TRADITIONAL;
        break;
      case 2:
        usageTypeProto = LineItemUsageType.USAGE_TYPE_HEADER_BIDDER;
        break;
      // Covers ordinal 0 and any constant declared after position 2. All of these are sent as
      // USAGE_TYPE_UNKNOWN rather than causing an error.
      default:
        usageTypeProto = LineItemUsageType.USAGE_TYPE_UNKNOWN;
    }
    message.setUsageType(usageTypeProto);
    message.setAbVariantId(info.getAbVariantId());
    if (installationId != null) {
      message.setInstallationId(installationId);
    }

    // Like the other builders, this submits the upload with PER_ATTEMPT scope, and the callback
    // identifies the event by configuration id, ad unit and network.
    retryManager.execute(
        new EventUploadAction(this, message, url),
        action.name() + " - " + url,
        new EventUploader.UploadCallback() {
          @Override
          public void onFailure(@NonNull Exception e) {
            Logger.fine(
                "Failed to send Line Item Tracking Event: "
                    + configId
                    + " adUnitId: "
                    + adUnitId
                    + " adNetworkId: "
                    + adNetworkId
                    + " eventType: "
                    + action.name());
            reportFailure(
                HttpTrackingReporter.this, appId, adUnitId, info.getConfigurationResponseInstanceId(), url, e);
          }

          @Override
          public void onResponse(@NonNull Response response) {
            Logger.fine(
                "Line Item Tracking Event: "
                    + configId
                    + " adUnitId: "
                    + adUnitId
                    + " adNetworkId: "
                    + adNetworkId
                    + " eventType: "
                    + action.name());
            // Only non-2xx statuses reach failureReporter. The message and code come straight from
            // the OkHttp response.
            if (!response.isSuccessful()) {
              reportResponseFailure(
                  HttpTrackingReporter.this, appId, adUnitId, info.getConfigurationResponseInstanceId(), url, response);
            }
            // Closing here is the only cleanup of the response in this path. Omitting it would
            // leak the connection for every line item event.
            response.close();
          }
        },
        RetryManager.RetryScope.PER_ATTEMPT);
  }
}
