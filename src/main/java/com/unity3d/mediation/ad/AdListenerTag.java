package com.unity3d.mediation.ad;

/**
 * Marker interface for ad listener wrappers
 */
public interface AdListenerTag {

}
