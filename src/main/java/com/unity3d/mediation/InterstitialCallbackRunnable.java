/*
 * Carries one interstitial event to the UI thread. The constructor stores a kind code and the
 * owning listener, and run switches on that code. It either calls the app's show listener with the
 * owner's ad or publishes an impression for the owner's ad unit.
 */
package com.unity3d.mediation;

public final class InterstitialCallbackRunnable implements Runnable {
    public final int callbackType;
    public final InterstitialShowListener owner;

    static final int CLOSED = 0;
    static final int CLICK = 1;
    static final int IMPRESSION = 2;
    static final int IMPRESSION_NO_RAW_DATA = 3;
    static final int SHOW = 4;

    public InterstitialCallbackRunnable(InterstitialShowListener owner, int callbackType) {
        this.callbackType = callbackType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.callbackType) {
            case CLOSED:
                owner.showListener.onInterstitialClosed(owner.ad);
                return;
            case CLICK:
                owner.showListener.onInterstitialClicked(owner.ad);
                return;
            case IMPRESSION:
                // The impression data is built here, when the runnable runs. It therefore carries
                // the id and timestamp the owner wrote into its builder before posting.
                ImpressionEventPublisher.publish(owner.adUnitId, owner.impressionData.build());
                return;
            case IMPRESSION_NO_RAW_DATA:
                ImpressionEventPublisher.publish(owner.adUnitId, null);
                return;
            // SHOW has no case of its own and lands here. So does any code outside 0 to 3, which
            // means an unknown code is reported as a show.
            default:
                owner.showListener.onInterstitialShowed(owner.ad);
        }
    }
}
