package com.unity3d.mediation.mediationadapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;

import java.util.Map;

/**
 * What an adapter is given to initialize or create an ad: the line item's or adapter class's
 * parameters and the consent recorded for each privacy law.
 */
public class MediationAdapterConfiguration {
    /**
     * Both maps are stored as given, not copied.
     */
    @NonNull
    private final Map<String, String> adapterParameters;
    @NonNull
    private final Map<DataPrivacyLaw, ConsentStatus> privacyLawParameters;

    public MediationAdapterConfiguration(@NonNull Map<String, String> adapterParameters,
                                         @NonNull Map<DataPrivacyLaw, ConsentStatus> privacyLawParameters) {
        this.adapterParameters = adapterParameters;
        this.privacyLawParameters = privacyLawParameters;
    }

    @Nullable
    public String getAdapterParameter(@NonNull String key) {
        // Null when the key is absent; IronSourceAdSettings keeps that null as it is.
        return adapterParameters.get(key);
    }

    @NonNull
    public Map<DataPrivacyLaw, ConsentStatus> getPrivacyLawParameters() {
        // Returns the stored map itself, so changes made through it alter this configuration.
        return privacyLawParameters;
    }
}
