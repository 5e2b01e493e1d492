// Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): a full-screen ad that
// loads when the device has a network and, shown, is displayed, pays the stand-in's impression
// revenue and is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class MaxFullscreenAd {

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final Activity mActivity;
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mLoadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mActivity = activity;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        // Only the network state at this call decides whether the load succeeds.
        final boolean loaded = AdServer.canLoad(mActivity);
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    mLoadedAd = new MaxAd(mAdUnitId, mFormat, AppLovinSdk.impressionRevenue);
                    mListener.onAdLoaded(mLoadedAd);
                } else {
                    mListener.onAdLoadFailed(mAdUnitId, new MaxError(MaxError.NO_NETWORK));
                }
            }
        });
    }

    public boolean isReady() {
        return mLoadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = mLoadedAd;
        if (ad == null) {
            Log.e("MaxAd", "showAd: no ad is loaded for " + mAdUnitId);
            return;
        }
        mLoadedAd = null;
        // No screen is shown: display, revenue and close arrive in one posted run, while the MAX
        // SDK closes only when the viewer does.
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdDisplayed(ad);
                if (mRevenueListener != null) {
                    mRevenueListener.onAdRevenuePaid(ad);
                }
                onWatched(ad);
                mListener.onAdHidden(ad);
            }
        });
    }

    /** Runs between the impression and the close. */
    void onWatched(MaxAd ad) {
    }
}
