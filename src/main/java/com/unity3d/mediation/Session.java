/*
 * Holds one value whose type depends on the constructor kind and, for the counter kind, counts
 * named events. increment and remove cast value to the counter map, so they need a Session built
 * with a kind other than 1, 2 or 3.
 */
package com.unity3d.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Session {

    // Holds an event counter map, a main thread handler or a random id, depending on the kind.
    public Object value;

    /**
     * Kind 1 stores a random UUID string, kind 2 a main-looper Handler, kind 3 leaves value null,
     * and any other kind an empty ConcurrentHashMap.
     */
    public Session(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    this.value = new ConcurrentHashMap<>();
                    return;
                }
                return;
            }
            this.value = new Handler(Looper.getMainLooper());
            return;
        }
        this.value = UUID.randomUUID().toString();
    }

    /**
     * Each call replaces the entry with a new pair of the count plus one and the current
     * wall-clock time; the first call for a name stores count 1. Synchronization keeps the read
     * and the put of two increments from interleaving.
     */
    public synchronized void increment(String eventName) {
        kotlin.Pair<Integer, Long> eventCount = ((ConcurrentHashMap<String, kotlin.Pair<Integer, Long>>)value).get(eventName);
        if (eventCount == null) {
            ((ConcurrentHashMap<String, kotlin.Pair<Integer, Long>>)value).put(eventName, new kotlin.Pair<>(1, System.currentTimeMillis()));
        } else {
            ((ConcurrentHashMap<String, kotlin.Pair<Integer, Long>>)value).put(eventName, new kotlin.Pair<>(eventCount.getFirst() + 1, System.currentTimeMillis()));
        }
    }

    public synchronized void remove(String eventKey) {
        ((ConcurrentHashMap<String, kotlin.Pair<Integer, Long>>)value).remove(eventKey);
    }
}
