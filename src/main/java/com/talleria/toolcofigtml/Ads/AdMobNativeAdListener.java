package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talleria.toolcofigtml.R;

/**
 * Puts each loaded AdMob native ad into the activity's frame_native, replacing the one shown
 * before.
 */
public class AdMobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;

    public AdMobNativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // frame_native must be in the activity's current layout; without it findViewById returns
        // null and removeAllViews throws.
        FrameLayout layout = activity.findViewById(R.id.frame_native);

        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        // The headline is registered as an asset view before setNativeAd, so the ad is bound with
        // that view in place.
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);

        // Same fixed height as the AppLovin native ad, from native_height.
        int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.native_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // Only one native ad is ever in the frame; the previous ad view is dropped before the new
        // one is added.
        layout.removeAllViews();
        layout.addView(adView);
    }
}
