/*
 * Places a loaded AppLovin native ad view into a FrameLayout from the activity. Before it stores
 * the new ad in AppLovinState, it destroys the previous one through the shared loader, so only one
 * native ad is kept at a time.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.talleria.toolcofigtml.R;

public class AppLovinNativeAdListener extends MaxNativeAdListener {

    public final Activity activity;
    public final FrameLayout layout;

    public AppLovinNativeAdListener(FrameLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        super.onNativeAdClicked(ad);
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // The destroy goes through AppLovinState.nativeAdLoader, which AdManager has by then
        // replaced with the loader for this load.
        if (AppLovinState.nativeAd != null) {
            AppLovinState.nativeAdLoader.destroy(AppLovinState.nativeAd);
        }
        AppLovinState.nativeAd = ad;
        // Clears the container so repeated loads don't stack views.
        layout.removeAllViews();

        // The height comes from the native_height dimension; the width fills the parent. The SDK's
        // nativeAdView is added as is, with no extra binding.
        int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.native_height);
        nativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        layout.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        super.onNativeAdLoadFailed(adUnitId, error);
    }
}
