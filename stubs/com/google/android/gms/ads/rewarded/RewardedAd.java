/*
 * Stand-in for Google Mobile Ads' RewardedAd (see com.google.android.gms.ads.AdRequest). It has no
 * video: show reports the ad opened, the reward earned and the ad closed, after which the ad is
 * used up. It cannot show over an activity that is finishing.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final Context context;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        loaded = AdRequest.canLoad(context);
        if (loaded) {
            callback.onRewardedAdLoaded();
        } else {
            callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (activity.isFinishing()) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_APP_NOT_FOREGROUND);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
