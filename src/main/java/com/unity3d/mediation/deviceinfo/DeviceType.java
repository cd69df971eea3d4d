/*
 * Classifies a device as a phone, tablet or TV, with OTHER for any other kind.
 */
package com.unity3d.mediation.deviceinfo;

public enum DeviceType {
    PHONE,
    TABLET,
    TV,
    OTHER
}
