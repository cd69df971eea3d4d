package com.unity3d.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * Run by androidx.startup when the application starts: builds the SDK's services from the
 * application context and makes them the process-wide instance.
 */
public class UnityMediationSDKInitializer implements Initializer<MediationServices> {

    @NonNull
    @Override
    public MediationServices create(@NonNull Context context) {
        // Built from the application context, so the services never hold an Activity.
        MediationServices services = new MediationServices(context.getApplicationContext());
        // Set before returning, so code that runs after startup can reach the services through the
        // static.
        MediationServices.instance = services;
        return services;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No dependencies, so androidx.startup may run this before any other initializer.
        return Collections.emptyList();
    }
}
