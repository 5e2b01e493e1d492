// Stand-in for the AppLovin MAX SDK's error (an ad service, not rebuilt here).
package com.applovin.mediation;

public class MaxError {

    /** The code of a load made with no network. */
    public static final int NO_NETWORK = -1009;

    private final int mCode;

    public MaxError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + mCode + "}";
    }
}
