package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * One line item of a waterfall: the ad network to ask, with its parameters and price.
 */
public class LineItem {

    /**
     * The configuration response names no placement or pricing type, so both are UNKNOWN.
     */
    public enum Type {
        UNKNOWN
    }

    public final String id;
    public final AdNetwork adNetwork;
    public final Enums.UsageType usageType;
    public final Map<String, String> params;
    public final long priceMicros;
    public final Type placementType = Type.UNKNOWN;
    public final Type pricingType = Type.UNKNOWN;
    /**
     * Not carried by the configuration response, so they stay unset.
     */
    public String sdkVersion;
    public String transactionId;
    public String placementId;

    public LineItem(Builder builder) {
        this.id = builder.id;
        this.adNetwork = builder.adNetwork;
        this.usageType = builder.usageType;
        // The builder's map is copied, so later changes to the builder don't reach this line item.
        this.params = new HashMap<>(builder.parameters);
        // revenueInMicros is taken as is, and rawRevenue is never converted here. For example, 1.5
        // must arrive as 1500000.
        this.priceMicros = builder.revenueInMicros;
    }

    /**
     * Only id, adNetwork, usageType, parameters and revenueInMicros reach the LineItem. The other
     * fields are never read by its constructor.
     */
    public static class Builder {
        public String id;
        public AdNetwork adNetwork;
        public double rawRevenue;
        public long revenueInMicros;
        public String revenueCurrency;
        public String revenueAccuracy;
        public String name;
        public String priorityType;
        public Enums.UsageType usageType;
        public final Map<String, String> parameters = new HashMap<>();
    }
}
