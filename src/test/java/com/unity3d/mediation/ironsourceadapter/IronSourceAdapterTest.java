/*
 * Drives the IronSource adapter through the mediation library, against the server that
 * AdapterTestSetup starts for the class. The first case initializes the adapter directly as a
 * header bidder and reads its token back from the data store. The other cases load and show ads
 * through the app-facing API. A failure is set up by raising a static failNextLoad or failNextShow
 * flag before the call, and the setup clears every flag after each test. Results are the ordered
 * event strings an AdEvents listener records while await runs the main looper.
 */
package com.unity3d.mediation.ironsourceadapter;

import static org.junit.Assert.assertEquals;

import com.adcolony.sdk.AdColony;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.AdState;
import com.unity3d.mediation.AdapterState;
import com.unity3d.mediation.HeaderBiddingTokenProvider;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * The IronSource adapter as the mediation library drives it: registered at application start,
 * initialized for the session, asked for its token, and loading and showing the ads of the
 * line items the stand-in server (stubs/data) answers.
 */
public class IronSourceAdapterTest extends AdEvents.AdapterTestSetup {

    @Test
    public void initializesAndReturnsItsHeaderBiddingToken() {
        // The parameters of the stand-in's IronSource line items
        HeaderBiddingTokenProvider adapterConfig = AdEvents.initializeAdapter(AdNetwork.IRONSOURCE,
                Map.of("appKey", "standin-ironsource-app", "instanceId", "0"));

        // The state is asserted right after initializeAdapter returns, with no looper run in
        // between, so the adapter's initialization has finished inside that call.
        assertEquals(AdapterState.INITIALIZED, adapterConfig.getState());
        // tokens reads the data store entries for the interstitial ad unit under the game id that
        // initializeAdapter used, and keeps only IronSource's; exactly one token is expected.
        assertEquals(List.of("ironsource-bidding-data"), AdEvents.tokens(AdNetwork.IRONSOURCE));
    }

    @Test
    public void loadsAndShowsARewardedAdWhoseRewardReachesTheApp() throws Exception {
        // Blocks until the initialization listener reports success, so the ad below is created in
        // an initialized library.
        AdEvents.initializeSdk();
        AdEvents listener = new AdEvents();
        // AdColony's line item, first in the rewarded waterfall, is not filled
        AdColony.failNextLoad = true;
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");

        ad.load(listener);
        // Returns once the load callback arrives, or after 20 s; on a timeout the event-list
        // assertion fails instead.
        listener.await(1);
        ad.show(null, listener);
        listener.await(5);

        assertEquals(List.of("loaded", "shown", "impression", "rewarded  ", "closed"), listener.events);
        // adNetworkRef holds the network that served the ad; with AdColony's load failed, the
        // waterfall went on to IronSource.
        assertEquals(AdNetwork.IRONSOURCE, ad.adNetworkRef.get());
    }

    @Test
    public void reportsALoadThatIsNotFilledAsNoFill() throws Exception {
        AdEvents.initializeSdk();
        AdEvents listener = new AdEvents();
        // The server keeps every diagnostic post for the whole class, so this count lets
        // adapterLoadError skip the earlier tests' posts.
        int diagnostics = AdEvents.diagnosticsSoFar();
        IronSource.failNextLoad = true;
        AdColony.failNextLoad = true;

        // With both networks' next load failing, no line item in the waterfall fills.
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");
        ad.load(listener);
        listener.await(1);

        assertEquals(List.of("load failed NO_FILL"), listener.events);
        // After a failed load the ad is back in UNLOADED, not left in a loading state.
        assertEquals(AdState.UNLOADED, ad.getAdState());
        // adapterLoadError polls for up to 10 s and returns null if no matching diagnostic
        // arrives, which fails this assertion.
        assertEquals("ADAPTER_LOAD_ERROR_NO_FILL", AdEvents.adapterLoadError(diagnostics, "ironsource-interstitial"));
    }

    @Test
    public void reportsAFailedShowAsAdNotLoaded() throws Exception {
        AdEvents.initializeSdk();
        AdEvents listener = new AdEvents();
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");
        ad.load(listener);
        listener.await(1);
        // Raised only after the load has succeeded, so only the show fails.
        IronSource.failNextShow = true;

        ad.show(listener);
        listener.await(2);

        // The failed show arrives as AD_NOT_LOADED, with no shown or closed events after it.
        assertEquals(List.of("loaded", "show failed AD_NOT_LOADED"), listener.events);
    }
}
