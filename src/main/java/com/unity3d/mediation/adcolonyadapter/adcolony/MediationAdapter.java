package com.unity3d.mediation.adcolonyadapter.adcolony;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

/**
 * The interface which represents interaction of the application with {@code AdColony} SDK.
 */
public interface MediationAdapter {

    /**
     * Initializes the {@code AdColony} SDK.
     *
     * @param context application context.
     * @param configuration the parameters necessary to initialize AdColony SDK. must not be null
     * @param listener the listener used to notify if the AdColony SDK was initialized
     * successfully or not.
     */
    void initialize(
            @NonNull Context context,
            @NonNull AdColonyConfiguration configuration,
            @Nullable IMediationInitializationListener listener);

    /**
     * Initializes the {@code AdColony} SDK with its List of configuredSlots.
     *
     * @param context application context.
     * @param configuration the parameters necessary to initialize AdColony SDK. must not be null
     * @param listener the listener used to notify if the AdColony SDK was initialized
     * successfully or not.
     */
    void initializeWithConfiguredZones(
            @NonNull Context context,
            @NonNull AdColonyConfiguration configuration,
            @Nullable IMediationInitializationListener listener);

    /**
     *  Check if zone is not configured by AdColony.
     * @param zoneId zone ID to check.
     * @return boolean value if parameter @zoneId is invalid.
     */
    boolean isZoneIdNotConfigured(@Nullable String zoneId);

    /**
     * Creates a new instance of the {@link MediationInterstitialAd} component.
     *
     * @return a new instance of the {@link MediationInterstitialAd} component.
     */
    @NonNull
    MediationInterstitialAd createInterstitialAd();

    /**
     * Creates a new instance of the MediationRewardedAd component; never returns null.
     */
    @NonNull
    MediationRewardedAd createRewardedAd();
}
