/*
 * Renders a Facebook native ad into the activity's native_ad_container once it loads. It fills an
 * inflated facebook_native layout with the ad's text fields, places the AdChoices view, and
 * registers the media, icon and clickable views. The ad is taken from FacebookAdState, so
 * rendering only happens for the ad AdManager stored last. Errors, clicks, impressions and media
 * downloads are ignored.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.talleria.toolcofigtml.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdListener implements NativeAdListener {
    public final Activity activity;

    public FacebookNativeAdListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdLoaded(Ad ad) {

        NativeAd nativeAd = FacebookAdState.nativeAd;
        // Compares by reference: a callback from an older ad that AdManager has since replaced
        // returns here without touching the views.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Releases any views registered by an earlier render of this ad before new ones are
        // registered below.
        nativeAd.unregisterView();
        NativeAdLayout adView = activity.findViewById(R.id.native_ad_container);
        // Shows the container, which the layout may leave hidden until an ad is ready.
        adView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching so that addView below attaches it exactly once; views from
        // earlier loads are removed first.
        LinearLayout nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_native, adView, false);
        adView.removeAllViews();
        adView.addView(nativeAdView);

        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is tied to both the ad and the outer NativeAdLayout. It goes at index
        // 0 of a container that has just been emptied, so only one is shown.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action; its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable, so the body,
        // social context and sponsored label do not open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registration must come after the views are filled and attached, since it binds the media
        // and icon views and the click targets to this ad.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
