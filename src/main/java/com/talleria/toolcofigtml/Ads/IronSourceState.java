package com.talleria.toolcofigtml.Ads;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * Holds the one IronSource banner kept for the whole process, which AdManager and
 * IronSourceBannerListener move from screen to screen.
 */
public class IronSourceState {
    public interface IronSourceCallback {
    }

    /**
     * Static, so the banner outlives the activities that show it and is shared by every screen.
     */
    public static IronSourceBannerLayout bannerLayout;

    // Detaches the banner from the container it was last added to, so that it can be added to
    // the given one.
    public static void reuseBanner(IronSourceBannerLayout banner, RelativeLayout container) {
        // A view can have only one parent, and adding an attached view to another ViewGroup
        // throws.
        ViewParent parent = banner.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(banner);
        }
    }
}
