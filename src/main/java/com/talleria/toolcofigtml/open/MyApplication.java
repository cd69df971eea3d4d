/*
 * Application startup. MultiDex is installed and vector drawables from resources are enabled. The
 * AppLovin SDK is then set to MAX mediation and initialized, and a GET for the ad configuration is
 * queued. The static ad fields start with initial values and are overwritten later by
 * AdConfigListener when the response arrives, so code that reads them early sees the initial
 * values.
 */
package com.talleria.toolcofigtml.open;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.exoplayer2.util.d0;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends MultiDexApplication {
    /**
     * Static so any screen can read them without an application reference; on a successful config
     * response AdConfigListener overwrites them.
     */
    public static String bannerAdmob = "1 ", bannerApplovin = "1 ", bannerType = "1 ", facebookBanner = " 1",
            facebookInterstitial = " 1", facebookNative = "1 ", interType = "1 ", interstitialAdmob = "1 ",
            interstitialApplovin = "1 ", ironsourceId = "1 ", nativeAdmob = " 1", nativeApplovin = " 1",
            nativeType = " 1", unityId = " 1";

    public String configUrl = "https://config.example/ads/config.json";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/talleria/toolcofigtml/open/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        MultiDex.install(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate();

        AppLovinSdk.getInstance( this.getApplicationContext() ).setMediationProvider( "max" );
        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode;
        // SdkInitListener takes no action on completion.
        AppLovinSdk.initializeSdk( this.getApplicationContext(), new SdkInitListener(this) );

        d0.w(this, "MyApplication");


        // Queued last and run asynchronously, so onCreate returns before the ad fields are filled.
        volleyRequest();
    }

    private void volleyRequest() {
        // A null body means no request payload.
        Volley.newRequestQueue(this.getApplicationContext()).add(new JsonObjectRequest(Request.Method.GET, this.configUrl, null, new AdConfigListener(this), new ConfigErrorListener(this)));
    }
}
