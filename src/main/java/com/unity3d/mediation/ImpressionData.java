/*
 * Immutable snapshot of a mutable Builder. The constructor copies each builder field into a final
 * field, so later changes to the builder never reach an instance already built. One builder can
 * therefore be refilled and built again for each impression.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;

/**
 * What is known about one impression: the loaded line item, its price and the ad unit it was
 * shown in.
 */
public class ImpressionData {

    public final String impressionId;
    public final String timestamp;
    public final String sdkVersion;
    public final double price;
    /**
     * Taken from the builder as set, not computed from price; neither value is checked against the
     * other.
     */
    public final long priceMicros;
    public final String adSourceName;
    public final String transactionId;
    public final String placementId;
    public final String placementType;
    public final String adSourceInstance;
    public final String adUnitId;
    public final String metadata;
    public final String isoCountryCode;
    public final String adUnitFormat;
    public final String adUnitName;
    public final String instanceId;
    public final String pricingType;

    /**
     * Package-private, so code outside this package gets an instance only from Builder.build.
     */
    ImpressionData(@NonNull Builder builder) {
        impressionId = builder.impressionId;
        timestamp = builder.timestamp;
        sdkVersion = builder.sdkVersion;
        price = builder.price;
        priceMicros = builder.priceMicros;
        adSourceName = builder.adSourceName;
        transactionId = builder.transactionId;
        placementId = builder.placementId;
        placementType = builder.placementType;
        adSourceInstance = builder.adSourceInstance;
        adUnitId = builder.adUnitId;
        metadata = builder.metadata;
        isoCountryCode = builder.isoCountryCode;
        adUnitFormat = builder.adUnitFormat;
        adUnitName = builder.adUnitName;
        instanceId = builder.instanceId;
        pricingType = builder.pricingType;
    }

    /**
     * Filled when an ad loads (WaterfallLoaderImpl) and, per impression, with a new id and
     * timestamp (the show listeners).
     */
    public static class Builder {
        /**
         * The fields are public and unchecked. Any field left unset is copied as null, or as 0 for
         * price and priceMicros.
         */
        public String impressionId;
        public String timestamp;
        public String sdkVersion;
        public double price;
        public long priceMicros;
        public String adSourceName;
        public String transactionId;
        public String placementId;
        public String placementType;
        public String adSourceInstance;
        public String adUnitId;
        public String metadata;
        public String isoCountryCode;
        public String adUnitFormat;
        public String adUnitName;
        public String instanceId;
        public String pricingType;

        @NonNull
        public ImpressionData build() {
            // Each call makes a new instance from the current field values. Building again after
            // changing impressionId and timestamp gives a separate object, and earlier instances
            // keep their values.
            return new ImpressionData(this);
        }
    }
}
