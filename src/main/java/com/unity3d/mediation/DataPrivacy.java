package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the consent given under each privacy law from the SDK's privacy preferences, where each
 * law's name maps to the name of its consent status. Laws with no stored consent are left out.
 */
public final class DataPrivacy {

    private DataPrivacy() {
    }

    @NonNull
    public static Map<DataPrivacyLaw, ConsentStatus> getPrivacyData(@NonNull Context context) {
        // This file name must match the file where consent is written, or every law reads as
        // absent.
        SharedPreferences preferences = context.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE);
        Map<DataPrivacyLaw, ConsentStatus> privacyData = new HashMap<>();
        for (DataPrivacyLaw law : DataPrivacyLaw.values()) {
            String consent = preferences.getString(law.name(), null);
            if (consent != null) {
                // valueOf throws IllegalArgumentException for a stored value that is not an exact
                // constant name, for example "given".
                privacyData.put(law, ConsentStatus.valueOf(consent));
            }
        }
        return privacyData;
    }
}
