/*
 * A ConfigException that carries a LoadError; handlers catching ConfigException also catch it.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public class LoadException extends ConfigException {

    public final LoadError loadError;

    public LoadException(String message, LoadError loadError) {
        super(message);
        this.loadError = loadError;
    }

}
