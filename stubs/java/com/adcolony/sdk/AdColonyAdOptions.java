// Stand-in for the AdColony SDK's ad request options (com.adcolony.sdk.AdColonyAdOptions): the
// setters the mediation adapter calls; the stand-in SDK does not read them.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public void setOption(String key, String value) {
    }

    public void enableConfirmationDialog(boolean enable) {
    }

    public void enableResultsDialog(boolean enable) {
    }
}
