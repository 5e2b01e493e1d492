// Stand-in for the AppLovin MAX SDK's interstitial ad (an ad service, not rebuilt here).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }
}
