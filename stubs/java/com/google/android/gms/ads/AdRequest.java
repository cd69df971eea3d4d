// Stand-in for Google Mobile Ads' (AdMob's) AdRequest: carries nothing; a test can make the next load fail.
package com.google.android.gms.ads;

public class AdRequest {
    /** Set by a test: the next AdMob load made with any request fails instead of loading. */
    public static boolean failNextLoad;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
