// Stand-in for the AppLovin MAX SDK's ad formats (an ad service, not rebuilt here).
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded");

    private final String mLabel;
    private final String mDisplayName;

    private MaxAdFormat(String label, String displayName) {
        mLabel = label;
        mDisplayName = displayName;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /** A banner as wide as the screen: 50 dp high on phones, 90 dp on tablets. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
