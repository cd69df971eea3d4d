package com.unity3d.mediation.ironsourceadapter

import android.content.Context
import androidx.startup.Initializer
import com.unity3d.mediation.UnityMediationSDKInitializer
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager

/**
 * Adds IronSource to the map of adapters supported inside [MediationAdaptersManager], as
 * AdColonyInitializer does for AdColony.
 */
class IronSourceInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Replaces any provider already registered for IronSource.
        MediationAdaptersManager.registerAdNetwork(IronSourceProvider.adNetwork, IronSourceProvider())
    }

    /**
     * androidx.startup runs UnityMediationSDKInitializer before this create.
     */
    override fun dependencies() = listOf(UnityMediationSDKInitializer::class.java)
}
