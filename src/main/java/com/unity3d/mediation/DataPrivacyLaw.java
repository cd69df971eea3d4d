package com.unity3d.mediation;

/**
 * The privacy laws a consent can be recorded for.
 */
public enum DataPrivacyLaw {
    /**
     * Constant names are the preference keys; renaming one loses the consent stored under it.
     */
    CCPA,
    GDPR,
    PIPLAdPersonalization,
    PIPLDataTransport
}
