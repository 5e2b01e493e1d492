// Stand-in for the AppLovin MAX SDK's rewarded ad (an ad service, not rebuilt here): the viewer
// earns the reward unless AppLovinSdk.rewardedClosedEarly is set.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd extends MaxFullscreenAd {

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    void onWatched(MaxAd ad) {
        if (!AppLovinSdk.rewardedClosedEarly) {
            ((MaxRewardedAdListener) mListener).onUserRewarded(ad, new MaxReward());
        }
    }
}
