package com.unity3d.mediation.adcolonyadapter

import android.content.Context
import androidx.startup.Initializer
import com.unity3d.mediation.UnityMediationSDKInitializer
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager

/**
 * This class does not contain any working code or logic.
 *
 * The sole purpose of this class is to add AdColony to the map of adapters supported inside
 * [MediationAdaptersManager].
 */
class AdColonyInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        MediationAdaptersManager.registerAdNetwork(
                AdColonyProvider.adNetwork,
                AdColonyProvider())
    }

    /**
     * Listing UnityMediationSDKInitializer as a dependency makes androidx.startup run it before
     * this create, so registration happens after the SDK initializer.
     */
    override fun dependencies() = listOf(UnityMediationSDKInitializer::class.java)
}
