package com.unity3d.mediation;

/**
 * Receives the result of one waterfall load; WaterfallLoadCallback is the implementation.
 */
public interface ResultCallback<T> {
}
