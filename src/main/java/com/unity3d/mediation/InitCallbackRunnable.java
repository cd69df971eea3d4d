/*
 * Wraps an initialization listener and a callback type in a Runnable, so the listener's completion
 * callback runs on whichever thread executes it, when it is run.
 */
package com.unity3d.mediation;

public final class InitCallbackRunnable implements Runnable {

    public final int callbackType;
    public final IInitializationListener listener;

    /**
     * Neither argument is checked here; a null listener fails only when run is called.
     */
    public InitCallbackRunnable(IInitializationListener listener, int callbackType) {
        this.callbackType = callbackType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Every callback type completes the initialization.
        switch (callbackType) {
            default:
                listener.onInitializationComplete();
                return;
        }
    }
}
