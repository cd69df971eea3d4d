/*
 * Copies the ad settings from a Volley JSON response into MyApplication's static fields. It reads
 * the ADS object and assigns each network's unit ids and the chosen banner, native and
 * interstitial types in turn. A missing key throws JSONException and stops the copy there. Fields
 * assigned before it keep their new values, and the rest keep their previous ones.
 */
package com.talleria.toolcofigtml.open;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigListener implements Response.Listener<JSONObject> {
    /**
     * The application argument is not stored; all results go to static fields.
     */
    public AdConfigListener(MyApplication myApplication) {
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject ads = response.getJSONObject("ADS");
            MyApplication.bannerType = ads.getString("banner_type");
            MyApplication.nativeType = ads.getString("native_type");
            MyApplication.interType = ads.getString("inter_type");
            // The rewarded values are read but not kept, so a missing key here still aborts every
            // assignment after it.
            ads.getString("rewarde_type");
            MyApplication.unityId = ads.getString("unity_id");
            MyApplication.bannerApplovin = ads.getString("banner_applovin");
            MyApplication.nativeApplovin = ads.getString("native_applovin");
            MyApplication.interstitialApplovin = ads.getString("interstitial_applovin");
            ads.getString("rewarde_applovin");
            MyApplication.bannerAdmob = ads.getString("banner_admob");
            MyApplication.nativeAdmob = ads.getString("native_admob");
            MyApplication.interstitialAdmob = ads.getString("interstitial_admob");
            ads.getString("rewarde_admob");
            MyApplication.facebookBanner = ads.getString("facebook_banner");
            MyApplication.facebookNative = ads.getString("facebook_native");
            MyApplication.facebookInterstitial = ads.getString("facebook_interstitial");
            ads.getString("facebook_rewarde");
            MyApplication.ironsourceId = ads.getString("ironsource_id");
        } catch (JSONException e) {
            // On a parse failure only the stack trace is printed; no field is reset.
            e.printStackTrace();
        }
    }
}
