/*
 * Defers the upload of one tracking event. A constructor captures a reporter, one of four protobuf
 * event builders and a key. Later, invoke builds the message, serializes it to bytes and posts it
 * asynchronously through the reporter's httpClient. The class is shaped as a Kotlin Function1, so
 * the caller supplies the UploadCallback at run time and the upload's outcome reaches that
 * callback.
 */
package com.unity3d.mediation.tracking;

import com.google.protobuf.GeneratedMessageLite;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventUploadAction implements Function1<EventUploader.UploadCallback, Unit> {
    // Selects the builder type held in eventBuilder: 0 ad unit, 1 initialization, 2 line item, 3 waterfall
    public final int eventType;
    /**
     * The reporter is kept rather than its client, so httpClient is read when invoke runs, not
     * when the action is created.
     */
    public final HttpTrackingReporter tracker;
    /**
     * Held as Object and cast back in invoke according to eventType. The constructor that stores
     * it also sets the matching code, so the cast lines up.
     */
    public final Object eventBuilder;
    /**
     * Passed to postAsync in the url position, so it is the address the bytes are posted to.
     */
    public final String eventKey;

    public EventUploadAction(HttpTrackingReporter tracker, TrackingEvents.AdUnitEvent.Builder eventBuilder, String eventKey) {
        this.eventType = 0;
        this.tracker = tracker;
        this.eventBuilder = eventBuilder;
        this.eventKey = eventKey;
    }

    public EventUploadAction(HttpTrackingReporter tracker, TrackingEvents.InitializationEvent.Builder eventBuilder, String eventKey) {
        this.eventType = 1;
        this.tracker = tracker;
        this.eventBuilder = eventBuilder;
        this.eventKey = eventKey;
    }

    public EventUploadAction(HttpTrackingReporter tracker, TrackingEvents.LineItemEvent.Builder eventBuilder, String eventKey) {
        this.eventType = 2;
        this.tracker = tracker;
        this.eventBuilder = eventBuilder;
        this.eventKey = eventKey;
    }

    public EventUploadAction(HttpTrackingReporter tracker, TrackingEvents.WaterfallEvent.Builder eventBuilder, String eventKey) {
        this.eventType = 3;
        this.tracker = tracker;
        this.eventBuilder = eventBuilder;
        this.eventKey = eventKey;
    }

    /**
     * Returns Unit as soon as the bytes are handed to postAsync, and the result arrives later
     * through callback. Because build() runs here and not in the constructor, edits made to the
     * builder after construction are included, and each call produces a fresh payload.
     */
    @Override
    public final Unit invoke(EventUploader.UploadCallback callback) {
        switch (eventType) {
            case 0: {
                GeneratedMessageLite.Builder builder = (TrackingEvents.AdUnitEvent.Builder) eventBuilder;
                EventUploader httpClient = tracker.httpClient;
                byte[] payload = ((TrackingEvents.AdUnitEvent) builder.build()).toByteArray();
                httpClient.postAsync(payload, eventKey, callback);
                return Unit.INSTANCE;
            }
            case 1: {
                GeneratedMessageLite.Builder builder = (TrackingEvents.InitializationEvent.Builder) eventBuilder;
                EventUploader httpClient = tracker.httpClient;
                byte[] payload = ((TrackingEvents.InitializationEvent) builder.build()).toByteArray();
                httpClient.postAsync(payload, eventKey, callback);
                return Unit.INSTANCE;
            }
            case 2: {
                GeneratedMessageLite.Builder builder = (TrackingEvents.LineItemEvent.Builder) eventBuilder;
                EventUploader httpClient = tracker.httpClient;
                byte[] payload = ((TrackingEvents.LineItemEvent) builder.build()).toByteArray();
                httpClient.postAsync(payload, eventKey, callback);
                return Unit.INSTANCE;
            }
            // Any code other than 0, 1 or 2 lands here, but besides those the constructors only
            // ever set 3.
            default: {
                GeneratedMessageLite.Builder builder = (TrackingEvents.WaterfallEvent.Builder) eventBuilder;
                EventUploader httpClient = tracker.httpClient;
                byte[] payload = ((TrackingEvents.WaterfallEvent) builder.build()).toByteArray();
                httpClient.postAsync(payload, eventKey, callback);
                return Unit.INSTANCE;
            }
        }
    }
}
