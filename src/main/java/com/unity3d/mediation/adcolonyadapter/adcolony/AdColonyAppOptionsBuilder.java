/*
 * Builds the AdColony SDK app options from an adapter configuration: the screen is kept on, and
 * GDPR or CCPA is marked required with its consent string only when that consent mapped to a
 * non-null value.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyAppOptionsBuilder {
        public static @NonNull AdColonyAppOptions build(@NonNull AdColonyConfiguration configuration) {
            final AdColonyAppOptions options = new AdColonyAppOptions();
            options.setKeepScreenOn(true);

            // Null means consent was unknown or absent, so that framework is left unset.
            if (configuration.adColonyGDPRConsent != null) {
                options.setPrivacyFrameworkRequired("GDPR", true);
                options.setPrivacyConsentString("GDPR", configuration.adColonyGDPRConsent);
            }

            if (configuration.adColonyCCPAConsent != null) {
                options.setPrivacyFrameworkRequired("CCPA", true);
                options.setPrivacyConsentString("CCPA", configuration.adColonyCCPAConsent);
            }

            return options;
        }
}
