// Stand-in for the IronSource SDK's banner size (com.ironsource.mediationsdk.ISBannerSize): the
// one size the app asks for.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
