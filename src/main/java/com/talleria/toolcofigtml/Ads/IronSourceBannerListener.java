/*
 * Banner listener for ironSource. It adds the shared IronSourceState banner layout to the given
 * container when a load succeeds, and clears the container when a load fails. Clicks and screen
 * events are ignored.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerListener implements BannerListener {
    public final RelativeLayout layout;
    public final Activity activity;


    public IronSourceBannerListener(RelativeLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onBannerAdLoaded() {
        Log.e("Utils", "onBannerAdLoaded: ");
        // Uses the static layout rather than one passed to the listener, so it adds the banner
        // AdManager created. reuseBanner is called before addView, as in AdManager's reuse path.
        IronSourceState.reuseBanner(IronSourceState.bannerLayout, layout);
        layout.addView(IronSourceState.bannerLayout);
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        Log.e("Utils", "onBannerAdLoadFailed: " + ironSourceError);


        // Clearing the views is posted to the UI thread because this failure callback may arrive
        // on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.removeAllViews();
            }
        });

    }

    @Override
    public void onBannerAdClicked() {
    }

    @Override
    public void onBannerAdScreenPresented() {
    }

    @Override
    public void onBannerAdScreenDismissed() {
    }

    @Override
    public void onBannerAdLeftApplication() {
    }
}
