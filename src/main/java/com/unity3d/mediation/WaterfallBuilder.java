/*
 * Turns the configuration response from the instantiation service into a Waterfall model. It
 * carries the waterfall id and one LineItem for each line item in the response, in the response's
 * order. A null response, or one without an ad unit, gives a waterfall with a null id and no line
 * items.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of {@link Waterfall} data models.
 *
 */
public class WaterfallBuilder {
    public final Sdk.ConfigurationResponse response;
    public Waterfall.Builder waterfallBuilder;

    public WaterfallBuilder(Sdk.ConfigurationResponse response) {
        this.response = response;
        this.waterfallBuilder = new Waterfall.Builder();
    }

    public Waterfall buildWaterfall(){
        // A new builder on each call, so calling buildWaterfall twice does not add the line items
        // twice.
        waterfallBuilder = new Waterfall.Builder();
        // An unset protobuf message reads as its default instance, so a response without an ad
        // unit falls through to hasWaterfall false and a null id.
        waterfallBuilder.waterfallId = response != null && response.getAdUnit().hasWaterfall() ? response.getAdUnit().getWaterfall().getWaterfallId() : null;
        waterfallBuilder.lineItems.addAll(createLineItems());

        return new Waterfall(waterfallBuilder);
    }

    private List<LineItem> createLineItems() {
        List<LineItem> lineItems = new ArrayList<>();
        // Only hasAdUnit is checked here. If the ad unit has no waterfall, getWaterfall returns
        // the default instance and its list is empty, so no line items are made.
        if(response != null && response.hasAdUnit()) {
            for(Sdk.ConfigurationResponse.LineItem lineItem : response.getAdUnit().getWaterfall().getLineItemsList()) {
                LineItem.Builder lineItemBuilder = new LineItem.Builder();
                if(response != null) {
                    lineItemBuilder.id = lineItem.getLineItemId();
                    // Converts the response's network enum into the adapter-side AdNetwork used by
                    // the rest of the waterfall.
                    lineItemBuilder.adNetwork = AdUtils.toAdNetwork(lineItem.getAdNetwork());
                    lineItemBuilder.rawRevenue = lineItem.getPubRev();
                    lineItemBuilder.revenueInMicros = lineItem.getPubRevPerImpressionInMicros();
                    lineItemBuilder.revenueCurrency = lineItem.getPubRevCurrency();
                    lineItemBuilder.revenueAccuracy = lineItem.getPubRevAccuracy();
                    lineItemBuilder.name = lineItem.getLineItemName();
                    lineItemBuilder.priorityType = lineItem.getLineItemPriorityType();
                    lineItemBuilder.usageType = lineItem.getLineItemUsageType();
                    // The entries are copied into the builder's own map, so the line item does not
                    // hold the protobuf map.
                    lineItemBuilder.parameters.putAll(lineItem.getItemParametersMap());

                }
                lineItems.add(new LineItem(lineItemBuilder));
            }
        }
        return lineItems;
    }
}
