// Stand-in for the AppLovin MAX SDK's ad (an ad service, not rebuilt here).
package com.applovin.mediation;

public class MaxAd {

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public double getRevenue() {
        return mRevenue;
    }

    /** The placement given to showAd; the toolkit shows its ads without one. */
    public String getPlacement() {
        return null;
    }

    @Override
    public String toString() {
        return "MaxAd{" + mFormat + " " + mAdUnitId + " revenue=" + mRevenue + "}";
    }
}
