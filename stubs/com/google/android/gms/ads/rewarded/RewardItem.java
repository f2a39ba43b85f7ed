/*
 * Stand-in for Google Mobile Ads' RewardItem (see com.google.android.gms.ads.AdRequest).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
