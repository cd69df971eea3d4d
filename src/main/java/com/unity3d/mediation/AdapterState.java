package com.unity3d.mediation;

/**
 * Initialization state of one ad network adapter. DataStoreImpl reads it by ordinal: 0 is not (or
 * no longer) initialized, 1 is initializing.
 */
public enum AdapterState {
    /**
     * DataStoreImpl relies on these ordinals; reordering the constants changes what it reads.
     */
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
