package com.unity3d.mediation;

/**
 * The user's answer under one privacy law.
 */
public enum ConsentStatus {
    /**
     * Stored by constant name; renaming a constant makes stored answers unreadable.
     */
    GIVEN,
    REFUSED
}
