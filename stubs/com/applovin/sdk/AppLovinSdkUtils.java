// Stand-in for the AppLovin MAX SDK's utilities (an ad service, not rebuilt here).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
