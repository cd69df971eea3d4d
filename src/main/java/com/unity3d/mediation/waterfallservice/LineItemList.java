package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Told by WaterfallLoadTask what happens to each line item of one waterfall, and of the waterfall
 * failing as a whole.
 */
public abstract class LineItemList<A> {

    public abstract void notifyLineItemsLoadRequested(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType);

    /**
     * Besides the id, network and usage type the other calls get, this one also carries the loaded
     * ad and the whole LineItem.
     */
    public abstract void notifyLineItemsLoaded(Object ad, String lineItemId, AdNetwork adNetwork, LineItem lineItem, Enums.UsageType usageType);

    public abstract void notifyLineItemsLoadFailed(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType);

    public abstract void notifyAdLoadFailure(String message, LoadError loadError);
}
