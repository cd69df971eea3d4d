package com.unity3d.mediation.waterfallservice;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad unit's waterfall: its id and the line items, in the order they are tried.
 */
public class Waterfall {

    public final String waterfallId;
    public final List<LineItem> lineItems;

    public Waterfall(Builder builder) {
        this.waterfallId = builder.waterfallId;
        // The list is copied, so line items added to the builder afterwards don't change this
        // waterfall. List order is the order tried.
        this.lineItems = new ArrayList<>(builder.lineItems);
    }

    public static class Builder {
        public String waterfallId;
        public final List<LineItem> lineItems = new ArrayList<>();
    }
}
