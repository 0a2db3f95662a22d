// Stand-in for Google Mobile Ads' MobileAds (no ad network here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    //Each caller gets its own ad, so two fragments alive at once keep their own listeners
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
