/*
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback (see com.google.android.gms.ads.AdRequest).
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
