package com.talleria.toolcofigtml.open;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies ad ids from the config's "ADS" object into MyApplication's static fields.
 */
public class AdConfigListener implements Response.Listener {
    public AdConfigListener(MyApplication myApplication) {
    }

    @Override
    public void onResponse(Object obj) {
        // getString throws when a key is missing. Fields are set in order up to the first absent
        // key, and the later fields keep their previous values.
        try {
            // A response without "ADS" changes no field.
            JSONObject jSONObject = ((JSONObject) obj).getJSONObject("ADS");
            MyApplication.bannerType = jSONObject.getString("banner_type");
            MyApplication.nativeType = jSONObject.getString("native_type");
            MyApplication.interType = jSONObject.getString("inter_type");
            // The rewarded keys are read but not stored. A missing one still stops all the
            // assignments after it.
            jSONObject.getString("rewarde_type");
            String str = MyApplication.interstitialApplovin;
            MyApplication.unityId = jSONObject.getString("unity_id");
            MyApplication.bannerApplovin = jSONObject.getString("banner_applovin");
            MyApplication.nativeApplovin = jSONObject.getString("native_applovin");
            MyApplication.interstitialApplovin = jSONObject.getString("interstitial_applovin");
            jSONObject.getString("rewarde_applovin");
            MyApplication.bannerAdmob = jSONObject.getString("banner_admob");
            MyApplication.nativeAdmob = jSONObject.getString("native_admob");
            MyApplication.interstitialAdmob = jSONObject.getString("interstitial_admob");
            jSONObject.getString("rewarde_admob");
            MyApplication.facebookBanner = jSONObject.getString("facebook_banner");
            MyApplication.facebookNative = jSONObject.getString("facebook_native");
            MyApplication.facebookInterstitial = jSONObject.getString("facebook_interstitial");
            jSONObject.getString("facebook_rewarde");
            MyApplication.ironsourceId = jSONObject.getString("ironsource_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
