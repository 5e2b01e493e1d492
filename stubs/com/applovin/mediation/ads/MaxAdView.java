// Stand-in for the AppLovin MAX SDK's banner view (an ad service, not rebuilt here): a plain grey
// view once loaded; a loaded banner is displayed and pays the stand-in's impression revenue.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {

    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /**
     * This only logs the pair, while the MAX SDK applies it to the banner's ad requests.
     */
    public void setExtraParameter(String key, String value) {
        Log.i("MaxAdView", "extra parameter " + key + "=" + value);
    }

    public void loadAd() {
        final boolean loaded = AdServer.canLoad(getContext());
        final MaxAd ad = new MaxAd(mAdUnitId, MaxAdFormat.BANNER, AppLovinSdk.impressionRevenue);
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                // This fails only for a missing active network, with the no-network code, while
                // the MAX SDK also fails for other causes such as no fill.
                if (!loaded) {
                    mListener.onAdLoadFailed(mAdUnitId, new MaxError(MaxError.NO_NETWORK));
                    return;
                }
                setBackgroundColor(Color.LTGRAY);
                mListener.onAdLoaded(ad);
                mListener.onAdDisplayed(ad);
                if (mRevenueListener != null) {
                    mRevenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    /** The stand-in loads no new banners by itself: refresh only toggles. */
    public void startAutoRefresh() {
        Log.i("MaxAdView", "auto refresh on");
    }

    public void stopAutoRefresh() {
        Log.i("MaxAdView", "auto refresh off");
    }

    public void destroy() {
        mListener = null;
        mRevenueListener = null;
        Log.i("MaxAdView", "destroyed " + mAdUnitId);
    }
}
