package com.unity3d.mediation;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's worker threads and makes them daemons, so they never keep the process alive.
 */
public class PoolThreadFactory implements ThreadFactory {

    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        // incrementAndGet makes the first name UnityMediation-1 and keeps names unique when
        // threads are created concurrently.
        Thread thread = new Thread(runnable, "UnityMediation-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
