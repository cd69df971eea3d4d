/*
 * Creates AdColony rewarded ads for the mediation layer. It adds two dialog flags, read from
 * adapter parameters, to the base zone configuration. Each ad gets a fresh holder from this
 * adapter's own factory.
 */
package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyExtendedConfiguration;
import com.unity3d.mediation.adcolonyadapter.adcolony.AdColonyMediationAdapter;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationAdapter;
import com.unity3d.mediation.adcolonyadapter.adcolony.MediationRewardedAd;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;

public class AdColonyRewardedAdapter implements IMediationRewardedAdapter {

    public final MediationAdapter holderFactory = new AdColonyMediationAdapter();

    @NonNull
    @Override
    public IMediationAd createAd(@NonNull Context context, @NonNull MediationAdapterConfiguration configuration) {
        MediationRewardedAd holderAd = holderFactory.createRewardedAd();

        String confirmationDialogParameter = configuration.getAdapterParameter("confirmationDialogEnabled");
        String resultDialogParameter = configuration.getAdapterParameter("resultDialogEnabled");
        // A missing parameter means false. Boolean.parseBoolean is true only for "true", ignoring
        // case, so a value such as "yes" or "1" also gives false.
        boolean isInterstitialConfirmationDialogEnabled = confirmationDialogParameter != null ? Boolean.parseBoolean(confirmationDialogParameter) : false;
        boolean isInterstitialResultDialogEnabled = resultDialogParameter != null ? Boolean.parseBoolean(resultDialogParameter) : false;

        // Wraps the base configuration so that the init listener can read both the zone settings
        // and the dialog flags from one object.
        AdColonyExtendedConfiguration params = new AdColonyExtendedConfiguration(AdColonyConfiguration.fromConfiguration(configuration), isInterstitialConfirmationDialogEnabled, isInterstitialResultDialogEnabled);

        return new AdColonyRewardedAd(this, context, params, holderAd);

    }
}
