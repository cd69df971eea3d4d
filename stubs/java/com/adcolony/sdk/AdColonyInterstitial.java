// Stand-in for the AdColony SDK's filled ad (com.adcolony.sdk.AdColonyInterstitial). A show
// reports opened, then the reward to the reward listener if one is set, then closed, on the main
// thread; with AdColony.failNextShow set the ad reports itself expired instead.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        // Reading isExpired here consumes AdColony.failNextShow, unlike the SDK, whose getter
        // changes nothing.
        if (AdColony.failNextShow) {
            AdColony.failNextShow = false;
            expired = true;
        }
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        AdColony.post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.rewardListener;
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(1, zoneId));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
