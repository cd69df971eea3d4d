package com.unity3d.mediation.ironsourceadapter.ironsource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

import java.util.Map;

/**
 * The IronSource values read from one adapter configuration.
 */
public class IronSourceAdSettings {
    /**
     * "true" or "false" from the GDPR consent, or null when none was recorded.
     */
    @Nullable
    public final String consent;
    /**
     * "true" when the CCPA consent was refused, "false" when given, null when none was recorded.
     */
    @Nullable
    public final String doNotSell;
    /**
     * Null when the configuration has no "appKey" parameter.
     */
    @Nullable
    public final String appKey;
    /**
     * From the "instanceId" parameter; null when it is absent.
     */
    @Nullable
    public final String adSourceInstance;

    public IronSourceAdSettings(@Nullable String consent, @Nullable String doNotSell,
                                @Nullable String appKey, @Nullable String adSourceInstance) {
        this.consent = consent;
        this.doNotSell = doNotSell;
        this.appKey = appKey;
        this.adSourceInstance = adSourceInstance;
    }

    @NonNull
    public static IronSourceAdSettings fromConfiguration(@NonNull MediationAdapterConfiguration configuration) {
        // Each law is looked up on its own. A law with no entry leaves its field null, not a
        // default.
        Map<DataPrivacyLaw, ConsentStatus> privacy = configuration.getPrivacyLawParameters();
        ConsentStatus gdpr = privacy.get(DataPrivacyLaw.GDPR);
        ConsentStatus ccpa = privacy.get(DataPrivacyLaw.CCPA);
        // GDPR GIVEN gives "true" and any other status gives "false". CCPA is inverted: REFUSED
        // gives "true" and GIVEN gives "false".
        return new IronSourceAdSettings(
                gdpr == null ? null : String.valueOf(gdpr == ConsentStatus.GIVEN),
                ccpa == null ? null : String.valueOf(ccpa == ConsentStatus.REFUSED),
                configuration.getAdapterParameter("appKey"),
                configuration.getAdapterParameter("instanceId"));
    }
}
