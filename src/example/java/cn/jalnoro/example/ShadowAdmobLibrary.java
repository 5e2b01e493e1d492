/*
 * Replaces AdmobLibrary's static native callbacks under Robolectric, so an ad event that would
 * reach the game's C++ is written down instead. Each method records one fixed line through
 * NativeCalls.record: the callback's name with empty parentheses. NativeCalls.record keeps the
 * line for NativeCalls.take and prints it as a callback line.
 */
package cn.jalnoro.example;

import cn.jalnoro.toolkit.AdmobLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** AdmobLibrary's native callbacks, as the game's C++ receives them. */
@Implements(AdmobLibrary.class)
public class ShadowAdmobLibrary {

    @Implementation
    protected static void onInterstitialClosed() {
        NativeCalls.record("AdmobLibrary.onInterstitialClosed()");
    }

    @Implementation
    protected static void onInterstitialClickClosed() {
        NativeCalls.record("AdmobLibrary.onInterstitialClickClosed()");
    }

    @Implementation
    protected static void onRewardedAdViewed() {
        NativeCalls.record("AdmobLibrary.onRewardedAdViewed()");
    }

    @Implementation
    protected static void onRewardedAdCanceled() {
        NativeCalls.record("AdmobLibrary.onRewardedAdCanceled()");
    }

    @Implementation
    protected static void onRewardedAdLoadedFinish() {
        NativeCalls.record("AdmobLibrary.onRewardedAdLoadedFinish()");
    }

    @Implementation
    protected static void onBannerShow() {
        NativeCalls.record("AdmobLibrary.onBannerShow()");
    }
}
