/*
 * Sends one waterfall request through a new MediationServices' InstantiationService to
 * StandInServer, which is started once for the class. It parses the last recorded /v1/waterfall
 * body for "game-1" and checks that the values given to fetchConfiguration came through: ids,
 * consents, the adapter configuration and the device API level. It also checks the parsed
 * response's ad unit format, waterfall id and first line item.
 */
package com.unity3d.mediation.instantiationservice;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.MediationServices;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InstantiationServiceRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void waterfallRequestParsedBackKeepsItsValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A new MediationServices is built on the application context, so the test uses its own
        // services rather than an instance set up elsewhere.
        InstantiationService service = new MediationServices(context).instantiationService;
        // Only GDPR and CCPA are set; PIPL personalization is left out so the request's value for
        // a missing law can be checked.
        Map<DataPrivacyLaw, ConsentStatus> consents = new EnumMap<>(DataPrivacyLaw.class);
        consents.put(DataPrivacyLaw.GDPR, ConsentStatus.GIVEN);
        consents.put(DataPrivacyLaw.CCPA, ConsentStatus.REFUSED);
        ArrayList<AdapterConfiguration> adapters = new ArrayList<>(Collections.singletonList(new AdapterConfiguration(
                Enums.AdNetworkName.ADCOLONY, "bid-token", Collections.singletonMap("zone", "z1"), "4.8.0.0", "4.8.0")));

        Sdk.ConfigurationResponse response = service.fetchConfiguration("game-1", "Interstitial_Android",
                context.getPackageName(), adapters, consents, false, "install-1");

        List<Sdk.ConfigurationRequest> requests = received("/v1/waterfall", Sdk.ConfigurationRequest::parseFrom,
                posted -> posted.getAppId().equals("game-1"));
        // The last matching request is taken because the same server may have recorded earlier
        // requests for "game-1".
        Sdk.ConfigurationRequest request = requests.get(requests.size() - 1);
        assertEquals("game-1", request.getAppId());
        assertEquals("Interstitial_Android", request.getAdUnitId());
        assertEquals(context.getPackageName(), request.getBundleId());
        // "install-1", the last argument of fetchConfiguration, comes back as the installation id.
        assertEquals("install-1", request.getInstallationId());
        // "0.4.0" is not passed in, so the SDK version comes from the request-building code
        // itself.
        assertEquals("0.4.0", request.getSdkVersion());
        Sdk.ConfigurationRequest.PrivacyInformation.LawConsent law = request.getPrivacyInformation().getLawConsent();
        assertEquals(Enums.PermissionStatus.PERMISSION_STATUS_GIVEN, law.getGdpr());
        assertEquals(Enums.PermissionStatus.PERMISSION_STATUS_REFUSED, law.getCcpa());
        // A law absent from the map is sent as PERMISSION_STATUS_UNKNOWN.
        assertEquals(Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN, law.getPiplPersonalization());
        Sdk.ConfigurationRequest.AdapterConfiguration adapter = request.getAdapterConfigs(0);
        assertEquals(Enums.AdNetworkName.ADCOLONY, adapter.getAdnetworkName());
        assertEquals("bid-token", adapter.getToken());
        assertEquals("4.8.0.0", adapter.getAdNetworkAdapterVersion());
        assertEquals("4.8.0", adapter.getAdNetworkSdkVersion());
        assertEquals("z1", adapter.getExtraMap().get("zone"));
        // The API level travels as the string "35", so this assertion also depends on Robolectric
        // running at API level 35.
        assertEquals("35", request.getDeviceInformation().getApiLevel());

        // The response checks show the reply was parsed: an interstitial unit whose waterfall puts
        // IRONSOURCE first.
        assertEquals(Enums.AdUnitFormat.INTERSTITIAL, response.getAdUnit().getAdUnitFormat());
        assertEquals("standin-waterfall-interstitial", response.getAdUnit().getWaterfall().getWaterfallId());
        assertEquals(Enums.AdNetworkName.IRONSOURCE, response.getAdUnit().getWaterfall().getLineItems(0).getAdNetwork());
    }
}
