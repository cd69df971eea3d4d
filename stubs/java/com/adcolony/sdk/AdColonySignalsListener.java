// Stand-in for the AdColony SDK's signals listener (com.adcolony.sdk.AdColonySignalsListener),
// which the mediation adapter extends to receive its header bidding token.
package com.adcolony.sdk;

public abstract class AdColonySignalsListener {
    public abstract void onSuccess(String signals);

    public abstract void onFailure();
}
