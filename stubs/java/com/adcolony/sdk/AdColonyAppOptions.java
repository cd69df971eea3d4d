// Stand-in for the AdColony SDK's app options (com.adcolony.sdk.AdColonyAppOptions): the setters
// the mediation adapter calls; the stand-in SDK does not read them.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public void setKeepScreenOn(boolean keepScreenOn) {
    }

    public void setPrivacyFrameworkRequired(String framework, boolean required) {
    }

    public void setPrivacyConsentString(String framework, String consent) {
    }
}
