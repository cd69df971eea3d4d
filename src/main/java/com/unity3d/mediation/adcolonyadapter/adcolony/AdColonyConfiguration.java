/*
 * Holds the parameters the AdColony adapter needs, parsed from the mediation configuration by
 * fromConfiguration: app and zone IDs, the configured zone list, GDPR and CCPA consent strings,
 * and an adm value. The fields are final and may be null; the getters return empty values instead,
 * so callers such as the app options builder and the adapter's configure step need no null checks.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

import java.util.Map;

/**
 * Contains the AdColony adapter configuration parameters.
 */
public class AdColonyConfiguration {

    @Nullable
    public final String appId;
    @Nullable
    public final String[] configuredZoneIds;
    @Nullable
    public final String zoneId;
    @Nullable
    public final String adColonyGDPRConsent;
    @Nullable
    public final String adColonyCCPAConsent;
    @Nullable
    public final String adm;

    public AdColonyConfiguration(
            @Nullable String appId,
            @Nullable String[] configuredZoneIds,
            @Nullable String zoneId,
            @Nullable String adColonyGDPRConsent,
            @Nullable String adColonyCCPAConsent,
            @Nullable String adm) {
        this.appId = appId;
        this.zoneId = zoneId;
        this.configuredZoneIds = configuredZoneIds;
        this.adColonyGDPRConsent = adColonyGDPRConsent;
        this.adColonyCCPAConsent = adColonyCCPAConsent;
        this.adm = adm;
    }

    public static @NonNull AdColonyConfiguration fromConfiguration(MediationAdapterConfiguration configuration) {
        Map<DataPrivacyLaw, ConsentStatus> privacyLawParameters = configuration.getPrivacyLawParameters();
        String appIdParameter = configuration.getAdapterParameter("appId");
        String zoneIdParameter = configuration.getAdapterParameter("zoneId");
        String configuredZoneIdsParameter =  configuration.getAdapterParameter("configuredZoneIds");
        // The value is split on commas with no trimming, so "z1,z2" gives two IDs and "z1, z2"
        // keeps the leading space on the second; a missing or empty parameter gives an empty array
        // rather than one empty ID.
        String[] configuredZoneIds = configuredZoneIdsParameter != null && !configuredZoneIdsParameter.isEmpty()?
            configuredZoneIdsParameter.split(",") : new String[]{};
        // A law absent from the map gives null here, which consentToString passes through as null.
        String adColonyGDPRConsent = consentToString(privacyLawParameters.get(DataPrivacyLaw.GDPR));
        String adColonyCCPAConsent = consentToString(privacyLawParameters.get(DataPrivacyLaw.CCPA));
        String adm = configuration.getAdapterParameter("adm");
        return new AdColonyConfiguration(appIdParameter,
                configuredZoneIds,
                zoneIdParameter,
                adColonyGDPRConsent,
                adColonyCCPAConsent, adm);
    }

    /**
     * Maps consent to the SDK's string form: GIVEN is "1", REFUSED is "0", and any other status or
     * null is null, which leaves that framework unset in the app options.
     */
    public static @Nullable String consentToString(@Nullable ConsentStatus consentStatus) {
        if (consentStatus == null) {
            return null;
        }
        switch (consentStatus) {
            case GIVEN:
                return "1";
            case REFUSED:
                return "0";
            default:
                return null;
        }
    }

    /**
     * When the object is constructed directly, the array may be null; in that case an empty array
     * is returned instead.
     */
    public @NonNull String[] getConfiguredZoneIds() {
        return configuredZoneIds == null? new String[] {}: configuredZoneIds;
    }

    /**
     * An empty string stands for a missing app ID, which the adapter's configure step rejects.
     */
    public @NonNull String getAppId() {
        return appId == null? "" : appId;
    }

    public @NonNull String getZoneId() {
        return zoneId == null? "" : zoneId;
    }
}
