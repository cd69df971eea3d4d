// Stand-in for the IronSource SDK's utilities (com.ironsource.mediationsdk.utils.IronSourceUtils):
// only the SDK version the mediation adapter reports.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    /**
     * A fixed string here; the real SDK returns its own version.
     */
    public static String getSDKVersion() {
        return "0.0.0-stand-in";
    }
}
