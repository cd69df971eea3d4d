package com.talleria.toolcofigtml.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.activity.HowToUse;
import com.talleria.toolcofigtml.open.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad paths of AdManager on a screen that loads a banner and a native ad on start and an
 * interstitial on back, with each network named in MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Sets all three ad types at once, so each test runs banner, native and interstitial on one
     * network.
     */
    private static void useNetwork(String type) {
        MyApplication.bannerType = type;
        MyApplication.nativeType = type;
        MyApplication.interType = type;
    }

    /**
     * Opens the screen with the network set after onCreate, so that a config answer to the app's
     * start can't replace it before onStart asks for the ads.
     */
    private static HowToUse openScreen(String network) {
        ActivityController<HowToUse> controller = Robolectric.buildActivity(HowToUse.class).create();
        useNetwork(network);
        HowToUse screen = controller.start().postCreate(null).resume().visible().get();
        // Runs the ad callbacks posted during start before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Sets the network again right before back, because the interstitial is loaded on back. Back
     * must also finish the screen.
     */
    private static void back(HowToUse screen, String network) {
        useNetwork(network);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @After
    public void reset() {
        // The ad state is static and outlives each test, so it is reset here. Otherwise one test's
        // network or loaded ad would leak into the next.
        useNetwork("1 ");
        AdMobState.interstitialAd = null;
        IronSourceState.bannerLayout = null;
        FacebookAdState.nativeAd = null;
        AppLovinState.bannerAd = null;
        AdRequest.failNextLoad = false;
    }

    @Test
    public void admobBannerAndNativeAdShowOnTheScreen() {
        // This test spells the network AdMob, the others admob. Both spellings are expected to
        // take the AdMob path.
        HowToUse screen = openScreen("AdMob");

        RelativeLayout banner = screen.findViewById(R.id.bannerAd);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        FrameLayout nativeFrame = screen.findViewById(R.id.frame_native);
        assertEquals(1, nativeFrame.getChildCount());
        assertTrue(nativeFrame.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void admobNativeAdThatFailsToLoadLeavesTheFrameEmpty() {
        // Opens the screen with a network none of the ad paths name. The explicit load below is
        // then the only one that touches the native frame.
        HowToUse screen = openScreen("none");
        useNetwork("admob");
        // Must be set before the load. reset() clears it in case no load consumed it.
        AdRequest.failNextLoad = true;
        AdManager.loadNativeAd(screen);
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout nativeFrame = screen.findViewById(R.id.frame_native);
        assertEquals(0, nativeFrame.getChildCount());
    }

    @Test
    public void admobInterstitialOnBackIsShownAndThenCleared() {
        HowToUse screen = openScreen("admob");
        back(screen, "admob");

        // The load answers first; the ad is kept until its show reaches the app's callback.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops at the first task that stores the ad, or when the looper runs dry. Without
        // stopping there, the later clear would hide the non-null check.
        while (AdMobState.interstitialAd == null && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertNotNull(AdMobState.interstitialAd);
        // Runs the rest, including the show callback that clears the ad.
        looper.idle();
        assertNull(AdMobState.interstitialAd);
    }

    @Test
    public void facebookAdsLoadWithoutACrash() {
        HowToUse screen = openScreen("facebook");

        RelativeLayout banner = screen.findViewById(R.id.bannerAd);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertNotNull(FacebookAdState.nativeAd);

        // A second load on the same screen replaces the first ad's layout, ad choices included.
        FacebookNativeAdListener listener = new FacebookNativeAdListener(screen);
        listener.onAdLoaded(FacebookAdState.nativeAd);
        listener.onAdLoaded(FacebookAdState.nativeAd);
        ViewGroup container = screen.findViewById(R.id.native_ad_container);
        // Exactly one child: the second load must replace the first layout, not add a second one
        // beside it.
        assertEquals(1, container.getChildCount());
        ViewGroup adChoices = container.getChildAt(0).findViewById(R.id.ad_choices_container);
        assertEquals(1, adChoices.getChildCount());
        // Backing out runs this network's interstitial path as well.
        back(screen, "facebook");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applovinBannerIsLaidOverTheContentRoot() {
        HowToUse screen = openScreen("applovin");

        ViewGroup root = screen.findViewById(android.R.id.content);
        // The banner must be the content root's last child, which puts it on top of the content.
        assertSame(AppLovinState.bannerAd, root.getChildAt(root.getChildCount() - 1));
        back(screen, "applovin");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ironsourceBannerMovesToTheNextScreen() {
        HowToUse first = openScreen("ironsource");
        RelativeLayout firstBanner = first.findViewById(R.id.bannerAd);
        // There is one shared banner layout, and it starts in the first screen's container.
        assertSame(firstBanner, IronSourceState.bannerLayout.getParent());

        HowToUse second = openScreen("ironsource");
        RelativeLayout secondBanner = second.findViewById(R.id.bannerAd);
        assertSame(secondBanner, IronSourceState.bannerLayout.getParent());
        // The layout is moved, not copied, so the first container is left empty.
        assertEquals(0, firstBanner.getChildCount());
        back(second, "ironsource");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unityInterstitialOnBackRunsWithoutACrash() {
        // What Android does at start from the manifest and Robolectric leaves out: build the mediation SDK.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talleria.toolcofigtml.androidx-startup");
        // No advertising id service, as on a device without Play services (Robolectric would connect a null binder)
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        HowToUse screen = openScreen("unity");

        back(screen, "unity");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
