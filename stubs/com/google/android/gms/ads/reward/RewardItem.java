// Stand-in for Google Mobile Ads' RewardItem (no ad network here): the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
