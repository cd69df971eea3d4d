package com.unity3d.mediation;

import static com.unity3d.mediation.UnityMediationInitializeTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interstitial and rewarded ads loaded through the stand-in instantiation service's waterfalls
 * and shown through the adapters' SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityMediationAdsTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        UnityMediationInitializeTest.startApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetStandIns() {
        IronSource.failNextLoad = false;
        AdColony.failNextLoad = false;
    }

    private void initialize() throws InterruptedException {
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-ads")
                .setInitializationListener(new IInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        events.add("initialized");
                    }

                    @Override
                    public void onInitializationFailed(SdkInitializationError errorCode, String msg) {
                        events.add("initialization failed");
                    }
                }).build());
        await(() -> events.contains("initialized"));
    }

    private IInterstitialAdLoadListener loadListener() {
        return new IInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd ad) {
                events.add("loaded");
            }

            @Override
            public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String msg) {
                events.add("failed " + error);
            }
        };
    }

    private IInterstitialAdShowListener showListener() {
        return new IInterstitialAdShowListener() {
            @Override
            public void onInterstitialShowed(InterstitialAd ad) {
                events.add("showed");
            }

            @Override
            public void onInterstitialClicked(InterstitialAd ad) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialClosed(InterstitialAd ad) {
                events.add("closed");
            }

            @Override
            public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String msg) {
                events.add("show failed " + error);
            }
        };
    }

    private long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgain() throws Exception {
        initialize();
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(loadListener());
        await(() -> events.contains("loaded"));
        assertEquals(AdState.LOADED, ad.getAdState());

        ad.show(showListener());
        await(() -> events.contains("closed"));
        assertEquals(List.of("initialized", "loaded", "showed", "closed"), events);

        ad.load(loadListener());
        await(() -> count("loaded") == 2);
    }

    @Test
    public void loadRightAfterInitializeCompletesOnceInitializationDoes() throws Exception {
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-eager").build());
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");
        ad.load(loadListener());

        await(() -> events.contains("loaded"));
        assertEquals(AdState.LOADED, ad.getAdState());
    }

    @Test
    public void waterfallFallsThroughToTheNextLineItem() throws Exception {
        initialize();
        IronSource.failNextLoad = true;
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(loadListener());
        await(() -> events.contains("loaded"));
        assertEquals(AdNetwork.ADCOLONY, ad.adNetworkRef.get());
    }

    @Test
    public void noFillEndsInFailedLoadWithNoFill() throws Exception {
        initialize();
        IronSource.failNextLoad = true;
        AdColony.failNextLoad = true;
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(loadListener());
        await(() -> events.contains("failed NO_FILL"));
        assertEquals(AdState.UNLOADED, ad.getAdState());
    }

    @Test
    public void unknownAdUnitFailsTheLoad() throws Exception {
        initialize();
        InterstitialAd ad = new InterstitialAd(activity, "No_Such_Ad_Unit");

        ad.load(loadListener());
        await(() -> events.contains("failed NETWORK_ERROR"));
        assertEquals(AdState.UNLOADED, ad.getAdState());
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws Exception {
        initialize();
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");
        ad.load(new IRewardedAdLoadListener() {
            @Override
            public void onRewardedLoaded(RewardedAd ad) {
                events.add("loaded");
            }

            @Override
            public void onRewardedFailedLoad(RewardedAd ad, LoadError error, String msg) {
                events.add("failed " + error);
            }
        });
        await(() -> events.contains("loaded"));

        ad.show(null, new IRewardedAdShowListener() {
            @Override
            public void onAdShown(String adUnitId) {
                events.add("shown");
            }

            @Override
            public void onAdClicked(String adUnitId) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(String adUnitId) {
                events.add("closed");
            }

            @Override
            public void onAdFailedToShow(String adUnitId, ShowError error, String msg) {
                events.add("show failed " + error);
            }

            @Override
            public void onAdRewarded(String adUnitId, RewardWrapper reward) {
                events.add("rewarded " + reward.getAmount());
            }

            @Override
            public void onAdImpression(String adUnitId, ImpressionData impressionData) {
            }
        });
        await(() -> events.contains("closed"));
        assertEquals(List.of("initialized", "loaded", "shown", "rewarded 1", "closed"), events);
    }
}
