/*
 * Keeps a process-wide static list of impression listeners and calls each one in turn on publish,
 * on the publishing thread.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands impressions to the subscribed listeners.
 */
public final class ImpressionEventPublisher {

    private static final CopyOnWriteArrayList<IImpressionListener> listeners = new CopyOnWriteArrayList<>();

    private ImpressionEventPublisher() {
    }

    public static void subscribe(@NonNull IImpressionListener listener) {
        listeners.add(listener);
    }

    public static void publish(String adUnitId, @Nullable ImpressionData impressionData) {
        // Iterates over a snapshot, so a subscribe made during a publish misses this pass. A
        // listener subscribed twice is called twice.
        for (IImpressionListener listener : listeners) {
            listener.onImpression(adUnitId, impressionData);
        }
    }
}
