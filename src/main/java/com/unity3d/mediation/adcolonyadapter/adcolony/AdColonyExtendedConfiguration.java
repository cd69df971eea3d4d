/*
 * Adds two dialog flags to a copy of a base configuration's values.
 */
package com.unity3d.mediation.adcolonyadapter.adcolony;

import androidx.annotation.NonNull;

/**
 * Contains extended AdColony adapter configuration parameters.
 */
public class AdColonyExtendedConfiguration extends AdColonyConfiguration{

    public final boolean confirmationDialogEnabled;
    public final boolean resultsDialogEnabled;

    public AdColonyExtendedConfiguration(@NonNull AdColonyConfiguration baseConfiguration,
            boolean confirmationDialogEnabled,
            boolean resultsDialogEnabled) {
        // The app ID, zone IDs and zone ID are read through the getters, so nulls in the base
        // become an empty string or an empty array here, while the consent strings and adm are
        // copied as they are, possibly null.
        super(baseConfiguration.getAppId(),
                baseConfiguration.getConfiguredZoneIds(),
                baseConfiguration.getZoneId(),
                baseConfiguration.adColonyGDPRConsent,
                baseConfiguration.adColonyCCPAConsent,
                baseConfiguration.adm);
        this.confirmationDialogEnabled = confirmationDialogEnabled;
        this.resultsDialogEnabled = resultsDialogEnabled;
    }
}
