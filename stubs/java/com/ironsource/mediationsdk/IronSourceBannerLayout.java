// Stand-in for the IronSource SDK's banner view (com.ironsource.mediationsdk.IronSourceBannerLayout):
// a plain FrameLayout, made by IronSource.createBanner, that reports its load to its listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }
}
