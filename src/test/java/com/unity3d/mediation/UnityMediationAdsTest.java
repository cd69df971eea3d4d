/*
 * Each test reruns startApp and opens a fresh activity. It then drives an interstitial through
 * load and show and checks the events the listener records, in order, along with the ad's state.
 * Most tests call AdEvents.initializeSdk before loading. The eager test instead calls
 * UnityMediation.initialize and loads at once, relying on the load completing after
 * initialization.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Interstitial ads loaded through the stand-in instantiation service's waterfalls and shown
 * through the adapters' SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityMediationAdsTest {

    /**
     * JUnit makes a new test instance per test, so this listener's events never carry over between
     * tests.
     */
    private final AdEvents listener = new AdEvents();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        UnityMediationInitializeTest.startApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgain() throws Exception {
        AdEvents.initializeSdk();
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(listener);
        // The argument to await is the running total of events: 1 after the first load, 3 after
        // the show, 4 after the second load, matching the asserted lists.
        listener.await(1);
        assertEquals(AdState.LOADED, ad.getAdState());

        // IronSource's line item comes first in the interstitial waterfall
        ad.show(listener);
        listener.await(3);
        assertEquals(List.of("loaded", "shown", "closed"), listener.events);
        // adNetworkRef holds the network that served the shown ad.
        assertEquals(AdNetwork.IRONSOURCE, ad.adNetworkRef.get());

        ad.load(listener);
        listener.await(4);
        assertEquals(List.of("loaded", "shown", "closed", "loaded"), listener.events);
    }

    @Test
    public void loadRightAfterInitializeCompletesOnceInitializationDoes() throws Exception {
        UnityMediation.initialize(InitializationConfiguration.builder().setGameId("game-h4-eager").build());
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");
        ad.load(listener);

        listener.await(1);
        assertEquals(List.of("loaded"), listener.events);
        assertEquals(AdState.LOADED, ad.getAdState());
    }

    @Test
    public void unknownAdUnitFailsTheLoad() throws Exception {
        AdEvents.initializeSdk();
        InterstitialAd ad = new InterstitialAd(activity, "No_Such_Ad_Unit");

        ad.load(listener);
        listener.await(1);
        // An unknown ad unit gives a single NETWORK_ERROR load failure and no "loaded" event.
        assertEquals(List.of("load failed NETWORK_ERROR"), listener.events);
        assertEquals(AdState.UNLOADED, ad.getAdState());
    }
}
