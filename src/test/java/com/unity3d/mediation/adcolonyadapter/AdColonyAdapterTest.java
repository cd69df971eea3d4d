/*
 * Runs on AdEvents.AdapterTestSetup, which supplies the activity. initializeAdapter initializes
 * the ADCOLONY adapter with an app id and two zone ids and returns its provider. The ad tests
 * first call AdEvents.initializeSdk. They set failNextLoad or failNextShow on AdColony and
 * IronSource to steer which line item fills or shows. Finally they check the listener's events and
 * the network that served the ad.
 */
package com.unity3d.mediation.adcolonyadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.AdapterState;
import com.unity3d.mediation.HeaderBiddingTokenProvider;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyMediationAdapter;
import com.unity3d.mediation.mediationadapter.AdEvents;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * The AdColony adapter as the mediation library drives it: registered at application start,
 * initialized for the session as a header bidder, asked for its token, and loading and showing
 * the ads of the line items the stand-in server (stubs/data) answers.
 */
public class AdColonyAdapterTest extends AdEvents.AdapterTestSetup {

    /** Initializes the adapter with the parameters of the stand-in's AdColony line items. */
    private static HeaderBiddingTokenProvider initializeAdapter() {
        // configuredZoneIds is one comma-separated string that holds both the interstitial zone
        // and the rewarded zone.
        return AdEvents.initializeAdapter(AdNetwork.ADCOLONY, Map.of("appId", "standin-adcolony-app",
                "configuredZoneIds", "standin-zone-interstitial,standin-zone-rewarded"));
    }

    @Test
    public void initializesAndReturnsItsHeaderBiddingToken() {
        HeaderBiddingTokenProvider adapterConfig = initializeAdapter();

        assertEquals(AdapterState.INITIALIZED, adapterConfig.getState());
        // A single "adcolony-signals" entry shows exactly one token fetch answered for ADCOLONY.
        assertEquals(List.of("adcolony-signals"), AdEvents.tokens(AdNetwork.ADCOLONY));
    }

    @Test
    public void loadBeforeInitializeKeepsTheZonesItConfigured() {
        // As at a fresh start: the SDK is first configured by a load, with no stored zones.
        AdColonyMediationAdapter.initialized = false;
        AdColonyMediationAdapter.configuredZoneIds = null;
        AdColonyMediationAdapter sdk = new AdColonyMediationAdapter();
        // This configuration names only the interstitial zone, as a load would.
        sdk.initializeWithConfiguredZones(activity, new AdColonyConfiguration("standin-adcolony-app",
                new String[]{"standin-zone-interstitial"}, "standin-zone-interstitial", null, null, null), null);

        // Right after the load-time setup, the zone still reads as not configured.
        assertTrue(sdk.isZoneIdNotConfigured("standin-zone-interstitial"));
        assertEquals(AdapterState.INITIALIZED, initializeAdapter().getState());
        // After the adapter's session initialization with both zones, the same zone reads as
        // configured.
        assertFalse(sdk.isZoneIdNotConfigured("standin-zone-interstitial"));
    }

    @Test
    public void loadsAndShowsAnInterstitial() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        // IronSource's line item, first in the interstitial waterfall, is not filled
        IronSource.failNextLoad = true;
        InterstitialAd ad = new InterstitialAd(activity, "Interstitial_Android");

        ad.load(listener);
        listener.await(1);
        ad.show(listener);
        listener.await(3);

        assertEquals(List.of("loaded", "shown", "closed"), listener.events);
        // ADCOLONY serves the ad only because the IronSource line item ahead of it failed to fill.
        assertEquals(AdNetwork.ADCOLONY, ad.adNetworkRef.get());
    }

    @Test
    public void loadsAndShowsARewardedAdWhoseRewardReachesTheApp() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        // AdColony's line item comes first in the rewarded waterfall
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");

        ad.load(listener);
        listener.await(1);
        ad.show(null, listener);
        listener.await(5);

        // A rewarded ad gives five events against an interstitial's three. The extra two are an
        // impression and a reward, whose text carries the amount 1 and the rewarded zone id.
        assertEquals(List.of("loaded", "shown", "impression", "rewarded 1 standin-zone-rewarded", "closed"),
                listener.events);
        assertEquals(AdNetwork.ADCOLONY, ad.adNetworkRef.get());
    }

    @Test
    public void reportsALoadThatIsNotFilledAsNoFill() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        // The count taken before the load lets adapterLoadError look only at diagnostics sent
        // after it.
        int diagnostics = AdEvents.diagnosticsSoFar();
        // Both networks fail their next load, so no line item fills and the whole load ends in
        // NO_FILL.
        AdColony.failNextLoad = true;
        IronSource.failNextLoad = true;

        new RewardedAd(activity, "Rewarded_Android").load(listener);
        listener.await(1);

        assertEquals(List.of("load failed NO_FILL"), listener.events);
        assertEquals("ADAPTER_LOAD_ERROR_NO_FILL", AdEvents.adapterLoadError(diagnostics, "adcolony-rewarded"));
    }

    @Test
    public void reportsAFailedShowAsAdNotLoaded() throws Exception {
        AdEvents.initializeSdk();
        initializeAdapter();
        AdEvents listener = new AdEvents();
        RewardedAd ad = new RewardedAd(activity, "Rewarded_Android");
        ad.load(listener);
        listener.await(1);
        // Set after the load succeeded, so only the show fails. The listener then gets
        // AD_NOT_LOADED although a load was reported.
        AdColony.failNextShow = true;

        ad.show(null, listener);
        listener.await(2);

        assertEquals(List.of("loaded", "show failed AD_NOT_LOADED"), listener.events);
    }
}
