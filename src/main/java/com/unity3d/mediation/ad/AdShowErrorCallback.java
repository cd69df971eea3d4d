package com.unity3d.mediation.ad;

/**
 * Marker for the wrapper that BaseAdUnit.show2 tells when there is no ad to show.
 */
public interface AdShowErrorCallback {
}
