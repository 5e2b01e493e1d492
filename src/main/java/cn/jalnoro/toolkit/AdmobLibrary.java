/*
 * Runs AppLovin MAX banner, interstitial and rewarded ads for a cocos2d-x activity, and sends
 * load, show, click and revenue events to analytics and to Adjust. initData stores the activity
 * and banner container, sets the unit IDs and device name, then starts SDK setup; the SDK callback
 * sets isAdmobInitFinish and requests all three formats. All state lives in static fields that the
 * public calls and the SDK listeners share. Per-format flags block duplicate loads, failed loads
 * retry with a growing delay, and a closed or failed ad triggers the next load. Results reach the
 * game as native callbacks posted to the GL thread, and initData must run first because nearly
 * every entry point returns while mAppActivity is null.
 */
package cn.jalnoro.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cocos2dx.cpp.AppActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Static-only facade: nothing is instantiated, so the fields below act as one process-wide ad
 * state.
 */
public class AdmobLibrary {

	// activity and container for the banner
	private static FrameLayout m_frameTarget;
	/**
	 * A null value doubles as the "not initialised" guard in nearly every method, and it is the
	 * activity used to post work to the UI and GL threads.
	 */
	private static AppActivity mAppActivity;

	// layout variables
	private static MaxAdView mBannerAdView;
	private static int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;	// horizontal gravity of the banner, set by setHorizontalAlignment
	/**
	 * Created in impRequestBannerAd. The same object is later changed in place by setBannerIsTop
	 * and setHorizontalAlignment and reapplied through updateLayout.
	 */
	private static FrameLayout.LayoutParams m_layoutInfo;		            // layout params for the banner
	private static boolean m_isBannerAtTop = false;	                        // true makes banner appear at the top
	/**
	 * Set only on the first onAdLoaded of the banner view. Later refresh loads skip the layout
	 * block, and setBannerIsTop and setBannerVisible wait for this flag before touching the view.
	 */
	private static boolean m_isBannerLoaded = false;                        // true once the banner has loaded
	private static boolean m_bannerVisible = false;                         // true displays the banner automatically when loaded
	/**
	 * Pixel height computed in impRequestBannerAd. getBannerHeight reports 0 until a banner
	 * request has been scheduled.
	 */
	private static float m_BannerHeight  = 0;
	private static final int LOW_MEMORY_DEVICE_MB = 512;
	/**
	 * Counts consecutive banner load failures and resets to 0 on any successful load.
	 */
	private static int m_BannerLoadTimes = 0;
	/**
	 * Because the check is "greater than", the banner view is torn down on the sixth consecutive
	 * failure, not the fifth.
	 */
	private static final int MAX_LOAD_BANNER_TRY_TIMES = 5;

	// ad id
	private static String mFirstBannerId = "" ;				// the Banner Unit
	/**
	 * Used only when isLowMemoryDevice() is true and this ID is non-empty. Because initData sets
	 * it empty, the first banner ID is used.
	 */
	private static String mSecondBannerId = "" ;				            // the Banner Unit for low memory devices
	private static String mFirstFullId = "";	// Full Unit
	/**
	 * Same rule as the banner: used only on a low-memory device and only when non-empty.
	 */
	private static String mSecondFullId = "";	// Full Unit for low memory devices
    private static String mFirstVideoId = "";		// Reward Unit
    /**
     * Same rule: used only on a low-memory device and only when non-empty.
     */
    private static String mSecondVideoId = "";		// Reward Unit for low memory devices

	// Full Ads
	private static MaxInterstitialAd mInterstitialAds;
	/**
	 * True from the moment a load is scheduled in impRequestFullAd until a load callback or an
	 * exception clears it, so overlapping requests return early.
	 */
	private static boolean isRequestFullAdsLoad = false;
	/**
	 * True from onAdLoaded until the ad is hidden, fails to display or fails to show. While it is
	 * true, requestFullAds does nothing.
	 */
	private static boolean m_isFullAdFinished = false;				        // record if the full Ads are loaded
	/**
	 * Consecutive failure count that feeds the retry delay. It resets to 0 on a successful load.
	 */
	private static int mInterstitialAdsAttempt;

	// Reward Video Ads
	private static MaxRewardedAd mRewardVideoAds;
	private static boolean isRequestRewardVideoAdsLoad = false; // true while a rewarded ad request is in progress
	private static boolean mIsRewardVideoAdsLoaded = false;	// true when a rewarded ad is ready to be shown
	/**
	 * Set by onUserRewarded and read in onAdHidden to choose between the viewed and the canceled
	 * callback, then cleared for the next ad.
	 */
	private static boolean mIsRewardVideoAdsWatched = false;
	/**
	 * Consecutive rewarded load failures, used for the retry delay and reset on success.
	 */
	private static int mRewardVideoAttempt;

	// state
	private static MaxAd mMaxAD;
	private static boolean isInitializeMobileAds = false;
	/**
	 * Only ever set to true, in requestBannerAds, so a banner view is created at most once through
	 * that path.
	 */
	private static boolean isRequestBannerFinish = false ;
	/**
	 * Set in the SDK initialization callback. Until then every request, show and banner setter
	 * returns early.
	 */
	private static boolean isAdmobInitFinish = false;
	/**
	 * Selects the one-time "1st" analytics events. It is cleared after the first load result.
	 */
	private static boolean mIsFullFirstRequest = true;
    private static boolean mIsRewardVideoFirstRequest = true;
	/**
	 * Placement names passed to the analytics helpers. They stay empty until the matching setter
	 * is called.
	 */
	private static String m_bannerPlacement = "" ;
	private static String m_fullPlacement = "" ;
	private static String m_rewardedPlacement = "" ;
	private static String mEventName = "";

	//Disable Models
	private static String mCurDevice = "unknown" ;
	/**
	 * Semicolon-separated device names. Empty means no device is excluded from ads altogether.
	 */
	private static String mDisableModelsAllStr = "";
	/**
	 * Cached result of isDisableModelsBannerStr: 0 means not checked yet, 1 means this device is
	 * listed, 2 means it is not listed. The Full and Reward type fields use the same codes.
	 */
	private static int mDisableModelsBannerType = 0 ;
	private static String mDisableModelsBannerStr = "";
	private static int mDisableModelsFullType = 0 ;
	private static String mDisableModelsFullStr = "";
	private static int mDisableModelsRewardType = 0 ;
	private static String mDisableModelsRewardStr = "";

	/**
	 * Entry point. It must run before any other call, because it sets the activity every method
	 * checks and then starts SDK setup.
	 */
	public static void initData(AppActivity mainActivity, FrameLayout frameTarget) {
		mAppActivity = mainActivity;
		m_frameTarget = frameTarget;

		// The first IDs are the ones normally used. An empty first ID stops that format from ever
		// loading.
		mFirstBannerId = "YOUR_MAX_BANNER_AD_UNIT_ID" ;
		mSecondBannerId = "" ;
		mFirstFullId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID" ;
		mSecondFullId = "" ;
        mFirstVideoId = "YOUR_MAX_REWARDED_AD_UNIT_ID";
        mSecondVideoId = "";

		// If reading or lower-casing the device name throws, the earlier value is kept and setup
		// continues.
		try {
			mCurDevice = Build.DEVICE;
			// Lower-cased so that equals() matches lower-case entries in the disable lists.
			mCurDevice = mCurDevice.toLowerCase();
		}catch (Exception ex) {

		}

		Log.e("Hello mCurDevice:",mCurDevice);
		// Runs last, so the activity, IDs and device name are ready when the guards and the SDK
		// callback read them.
		initializeMobileAds();
	}

	/***********Banner***********/
	private static final MaxAdViewAdListener mMaxBannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdLoaded(MaxAd ad) {
			// Reset on every successful load, including auto-refresh loads, so only an unbroken
			// run of failures counts toward the limit.
			m_BannerLoadTimes = 0;
			// Banner has loaded successfully
			if (!m_isBannerLoaded) {
				m_isBannerLoaded = true;

				if(mAppActivity == null) {
					return;
				}
				// Analytics runs only when an activity exists, because the early return above
				// skips it otherwise.
				ycAdLoaded(m_bannerPlacement, ad);

				// activate runnable to update banner
				mAppActivity.runOnUiThread(new Runnable() {
					@Override public void run() {

						if (m_frameTarget != null) {
							m_frameTarget.requestLayout();
						}

						Log.i("Hello Banner", String.format("banner recv for unit id: %s !", mBannerAdView.getAdUnitId()));

						// set layout and visibility
						if (m_layoutInfo != null) {
							// ORs the vertical edge chosen by setBannerIsTop into the gravity set
							// when the view was created.
							m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
							mBannerAdView.setLayoutParams(m_layoutInfo);
							// set the visibility based on m_bannerVisible boolean

							if (m_bannerVisible) {
								mBannerAdView.setVisibility(View.VISIBLE);
								mBannerAdView.startAutoRefresh();
							} else {
								mBannerAdView.setVisibility(View.GONE);
								mBannerAdView.stopAutoRefresh();
							}
						}
					}
				});
			}
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
			ycAdLoadedFailed(m_bannerPlacement, adUnitId, error.getCode());
			Log.e("Hello Banner", "banner onAdFailedToLoad->reason:" + error.getCode());

			// give up on the banner after too many failed loads
			m_BannerLoadTimes++;
			if (m_BannerLoadTimes > MAX_LOAD_BANNER_TRY_TIMES) {
				if (mBannerAdView != null) {
					mBannerAdView.setListener(null);
					mBannerAdView.setRevenueListener(null);
					// Removed from the container before destroy() so the layout no longer holds
					// the dead view.
					m_frameTarget.removeView(mBannerAdView);
					mBannerAdView.destroy();
					mBannerAdView = null;
				}
			}
		}

		@Override
		public void onAdExpanded(MaxAd ad) {
			Log.e("Hello Banner", "onAdExpanded :ad = " + ad);

		}

		@Override
		public void onAdCollapsed(MaxAd ad) {
			Log.e("Hello Banner", "onAdCollapsed :ad = " + ad);

		}


		@Override
		public void onAdDisplayed(MaxAd ad) {
			ycAdShow(m_bannerPlacement, ad);
			Log.e("Hello Banner", "onAdDisplayed :ad = " + ad);
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			Log.e("Hello Banner", "onAdHidden :ad = " + ad);
		}

		@Override
		public void onAdClicked(MaxAd ad) {
			ycAdClick(m_bannerPlacement, ad);
			Log.e("Hello Banner", "onAdClicked :ad = " + ad);
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
			Log.e("Hello Banner", "onAdDisplayFailed :ad = " + ad + ". error = " + error);
		}
	};

	/***********Full***********/
	private static final MaxAdListener mMAXInterstitialListener = new MaxAdListener() {
		@Override
		public void onAdLoaded(MaxAd ad) {
			// The load callback records analytics, then marks the ad ready and clears the
			// in-progress flag and the retry count.
			ycAdLoaded(m_fullPlacement, ad);
			Log.i("Hello Full", " onAdLoaded");
			FirebaseAnalyticsLibrary.trackEvent("ad_inter_request_success");
			FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request_success");
			mIsFullFirstRequest = false;
			// Blocks further requestFullAds calls until the ad is hidden or fails to display.
			m_isFullAdFinished = true;
			isRequestFullAdsLoad = false;
			mInterstitialAdsAttempt = 0;
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
			ycAdLoadedFailed(m_fullPlacement, adUnitId, error.getCode());
			// Read before the flag is cleared below, so the "1st_fail" event fires only if the
			// very first request fails.
			if(mIsFullFirstRequest) {
				FirebaseAnalyticsLibrary.trackEvent2("ad_inter_request_1st_fail", "error_message", "Code:" + error.getCode());
				FirebaseAnalyticsLibrary.trackEventThinking_String("ad_inter_request_1st_fail", "error_message", "Code:" + error.getCode());
			}
			FirebaseAnalyticsLibrary.trackEvent2("ad_inter_request_fail", "error_message", ("Code:" + error.getCode()));
			FirebaseAnalyticsLibrary.trackEventThinking_String("ad_inter_request_fail", "error_message", ("Code:" + error.getCode()));
			mIsFullFirstRequest = false;
			m_isFullAdFinished = false;
			isRequestFullAdsLoad = false;

			// The delay is 2^min(6, attempts) seconds. The first failure waits 2 s, the second 4
			// s, and the sixth and every later failure wait 64 s. requestFullAds then adds its own
			// 2 s before loading.
			mInterstitialAdsAttempt++;
			// 计算下一次加载的延迟时间
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialAdsAttempt)));
			Log.i("Hello Full", " onAdLoadFailed: delayMillis:" + delayMillis);
			// 使用Handler进行延时加载
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestFullAds();
				}
			}, delayMillis);
		}

		@Override
		public void onAdDisplayed(MaxAd ad) {
			ycAdShow(m_fullPlacement, ad);
			Log.d("Hello Full", "The FullAds Was Shown!"+"----" + ad.getNetworkName());
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			// Reuses the rewarded-complete analytics event for an interstitial close, with the
			// full placement.
			ycAdRewardedComplete(m_fullPlacement, ad);
			Log.d("Hello Full", "The FullAds Dismissed!");
			m_isFullAdFinished = false;

			if(mAppActivity != null) {
				// Native game code is notified on the GL thread rather than the UI thread this
				// callback arrives on.
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialClosed();
					}
				});
			}
			// m_isFullAdFinished was cleared just above, so this request is not blocked by the
			// ready flag and the next ad starts loading.
			requestFullAds();
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
			Log.d("Hello Full", "The FullAds Failed To Show!" + " ad:" + ad);
			Log.d("Hello Full", "The FullAds Failed To Show!" + " error:" + error);
			Log.d("Hello Full", "The FullAds Failed To Show!" + " error code:" + error.getCode());

			// A display failure also reports a close, so the game resumes as if the ad had been
			// dismissed.
			if(mAppActivity != null) {
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialClosed();
					}
				});
			}

			m_isFullAdFinished = false;
			requestFullAds();
		}

		@Override
		public void onAdClicked(MaxAd ad) {
			ycAdClick(m_fullPlacement, ad);
			Log.i("Hello Full" ," onAdClicked");
		}
	};

	/***********Reward***********/
	private static final MaxRewardedAdListener mMaxRewardListener = new MaxRewardedAdListener() {

		@Override
		public void onAdLoaded(MaxAd ad) {
			ycAdLoaded(m_rewardedPlacement, ad);
			Log.i("Hello Reward", " onAdLoaded");

			// Rewarded flags mirror the interstitial ones: ready is set, and in-progress and the
			// retry count are cleared.
			mIsRewardVideoFirstRequest = false;
			FirebaseAnalyticsLibrary.trackEvent("ad_reward_request_success");
			FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request_success");
			isRequestRewardVideoAdsLoad = false;
			mIsRewardVideoAdsLoaded = true;
			mRewardVideoAttempt = 0;
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
			ycAdLoadedFailed(m_rewardedPlacement, adUnitId, error.getCode());
			// The flag is cleared inside the branch, so only the first failure sends the
			// "1st_fail" events.
			if(mIsRewardVideoFirstRequest) {
				mIsRewardVideoFirstRequest = false;
				FirebaseAnalyticsLibrary.trackEvent2("ad_reward_request_1st_fail", "error_message", "Code:" + error.getCode());
				FirebaseAnalyticsLibrary.trackEventThinking_String("ad_reward_request_1st_fail", "error_message", "Code:" + error.getCode());
			}
			FirebaseAnalyticsLibrary.trackEvent2("ad_reward_request_fail", "error_message", ("Code:" + error.getCode()));
			FirebaseAnalyticsLibrary.trackEventThinking_String("ad_reward_request_fail", "error_message", ("Code:" + error.getCode()));
			mIsRewardVideoAdsLoaded = false;
			isRequestRewardVideoAdsLoad = false;

			mRewardVideoAttempt++;
			// 计算下一次加载的延迟时间
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRewardVideoAttempt)));
			Log.i("Hello Reward", " onAdLoadFailed: delayMillis:" + delayMillis);
			// 使用Handler进行延时加载
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestRewardedAds();
				}
			}, delayMillis);


		}

		@Override
		public void onUserRewarded(MaxAd ad, MaxReward reward) {
			Log.d("Hello Reward", "The user earned the Reward.");
			// Only records the reward. The game hears about it in onAdHidden, after the ad closes.
			mIsRewardVideoAdsWatched = true;
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			Log.d("Hello Reward", "Rewarded Video was dismissed.");
			if (mAppActivity == null) {
				return;
			}

			// A reward earned at any point before the close yields onRewardedAdViewed. A close
			// without a reward yields onRewardedAdCanceled.
			if(mIsRewardVideoAdsWatched)
			{
				ycAdRewardedComplete(m_rewardedPlacement, ad);
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onRewardedAdViewed();
					}
				});

			} else {
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onRewardedAdCanceled();
					}
				});
			}

			// Cleared so the next ad starts unrewarded, then the next rewarded ad is requested.
			mIsRewardVideoAdsWatched  = false;
			requestRewardedAds();
		}

		@Override
		public void onAdDisplayed(MaxAd ad) {
			ycAdShow(m_rewardedPlacement, ad);
			Log.i("Hello Reward", " onAdDisplayed!"+"----" + ad.getNetworkName());
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
			Log.d("Hello Reward", "Rewarded Video failed to show." + " ad:" + ad);
			Log.d("Hello Reward", "Rewarded Video failed to show." + " error:" + error);
			Log.d("Hello Reward", "Rewarded Video failed to show." + " error code:" + error.getCode());
			if(mAppActivity != null) {
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onRewardedAdCanceled();
					}
				});
			}
			// All three flags are cleared so impRequestRewardedAd will start a fresh load.
			mIsRewardVideoAdsWatched = false;
			mIsRewardVideoAdsLoaded = false;
			isRequestRewardVideoAdsLoad = false;
			requestRewardedAds();
		}

		@Override
		public void onRewardedVideoStarted(MaxAd ad) {
			Log.i("Hello Reward", " onRewardedVideoStarted");
		}

		@Override
		public void onRewardedVideoCompleted(MaxAd ad) {
			Log.d("Hello Reward", "Rewarded Video was shown.");
		}
		@Override
		public void onAdClicked(MaxAd ad) {
			ycAdClick(m_rewardedPlacement, ad);
			Log.i("Hello Reward", " onAdClicked");
		}
	};

	/***********Listener***********/
	private static final MaxAdRevenueListener mMaxAdRevenueListener = new MaxAdRevenueListener() {
		@Override
		public void onAdRevenuePaid(final MaxAd ad) {
			if(mAppActivity == null) {
				return;
			}

			if(ad != null) {
				String formatStr = ad.getFormat().getLabel();
				// Labels other than the three checked here send no placement event, but they still
				// go through the Adjust and revenue reporting below.
				if(formatStr.equals("BANNER")) {
					ycAdImpressionRevenue(m_bannerPlacement, ad);
				} else if(formatStr.equals("INTER")) {
					ycAdImpressionRevenue(m_fullPlacement, ad);
				} else if(formatStr.equals("REWARDED")) {
					ycAdImpressionRevenue(m_rewardedPlacement, ad);
				}
			}

			// Kept in a static field so the UI-thread runnable can read it. The runnable sets it
			// back to null at the end.
			mMaxAD = ad;
			mAppActivity.runOnUiThread(new Runnable() {
				@Override public void run() {
					if(mMaxAD == null) {
						return;
					}

					//"Estimated earnings"
					AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
					double revenue = mMaxAD.getRevenue();
					adRevenue.setRevenue(revenue, "USD");

					// optional fields
					adRevenue.setAdRevenueNetwork(mMaxAD.getNetworkName());
					adRevenue.setAdRevenueUnit(mMaxAD.getAdUnitId());
					adRevenue.setAdRevenuePlacement(mMaxAD.getPlacement());
					Adjust.trackAdRevenue(adRevenue);

					Log.d("Hello mMaxAD", "revenue: " + revenue);
					Log.d("Hello mMaxAD", "onAdRevenuePaid: " + mMaxAD);

					// Taichi tROAS: accumulate revenue locally and report it once it reaches the threshold
					double TaichiAdmobTroasThreshold = 0.01;
					SharedPreferences localSP = mAppActivity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
					SharedPreferences.Editor spEditor = localSP.edit();

					Bundle param = new Bundle();
					param.putString("ad_platform", "appLovin");
					param.putString("ad_source", mMaxAD.getNetworkName());
					param.putString("ad_format", mMaxAD.getFormat().getDisplayName());
					param.putString("ad_unit_name", mMaxAD.getAdUnitId());
					param.putDouble("value", revenue);
					param.putString("currency", "USD");

					FirebaseAnalyticsLibrary.trackEventTaichi("ad_impression", param);
					FirebaseAnalyticsLibrary.trackEventTaichi("Ad_Impression_Revenue", param);

					// The running total is stored as a float in SharedPreferences, so it survives
					// restarts with float precision.
					float localRevenue = localSP.getFloat("TaichiTroasCache", 0);
					localRevenue = (float)(localRevenue + revenue);

					if (localRevenue >= TaichiAdmobTroasThreshold) {
						Bundle totalParam = new Bundle();
						totalParam.putDouble("value", localRevenue);
						totalParam.putString("currency", "USD");
						FirebaseAnalyticsLibrary.trackEventTaichi("Total_Ads_Revenue_001", totalParam);
						spEditor.putFloat("TaichiTroasCache", 0);
					} else {
						spEditor.putFloat("TaichiTroasCache", localRevenue);
					}

					// commit() writes synchronously on the UI thread before the runnable
					// continues.
					spEditor.commit();

					// report the ad revenue to the Thinking platform
					try {
						JSONObject properties = new JSONObject();
						properties.put("adtype", mMaxAD.getFormat());
						properties.put("adrevenue", revenue);
						FirebaseAnalyticsLibrary.trackEventThinking_Json("ad_impression", properties);
					} catch (Exception ex) {
					}

					mMaxAD = null;
				}
			});
		}
	};

	/**
	 * Affects only events sent after the call, because each listener reads the field when it
	 * fires.
	 */
	public static void setBannerPlacement(final String placement) {
		m_bannerPlacement = placement;
	}


	public static void setFullPlacement(final String placement) {
		m_fullPlacement = placement;
	}

	public static void setRewardedPlacement(final String placement) {
		m_rewardedPlacement = placement;
	}

	/**
	 * Replaces all four lists. Cached results in the mDisableModels*Type fields are left as they
	 * are.
	 */
	private static void setDisableModelsStr(String allStr, String bannerStr, String fullStr,
											String rewardStr)
	{
		mDisableModelsAllStr = allStr;
		mDisableModelsBannerStr = bannerStr;
		mDisableModelsFullStr = fullStr;
		mDisableModelsRewardStr = rewardStr;

		Log.d("Hello", "mDisableModelsAllStr: " + mDisableModelsAllStr);
		Log.d("Hello", "mDisableModelsBannerStr: " + mDisableModelsBannerStr);
		Log.d("Hello", "mDisableModelsFullStr: " + mDisableModelsFullStr);
		Log.d("Hello", "mDisableModelsRewardStr: " + mDisableModelsRewardStr);
	}

	/**
	 * Splits the list again on every call, with no caching. A null activity counts as disabled,
	 * which also stops initializeMobileAds.
	 */
	private static boolean isDisableModelsAllStr()
	{
		if (mAppActivity == null) {
			return true;
		}

		if (mDisableModelsAllStr.isEmpty()) {
			Log.d("Hello", "isDisableModelsAllStr: null");
			return false;
		} else {
			String[] model = mDisableModelsAllStr.split(";");
			for (String item : model)
			{
				if(item.equals(mCurDevice)) {
					Log.d("Hello", "isDisableModelsAllStr");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The result is cached in mDisableModelsBannerType. Example: with list "a;b" and device "b",
	 * the first call sets the type to 1 and returns true; later calls return true without
	 * splitting. With device "c", the type becomes 2 and later calls return false.
	 */
	private static boolean isDisableModelsBannerStr()
	{
		if (mAppActivity == null) {
			return true;
		}

		if (mDisableModelsBannerStr.isEmpty()) {
			Log.d("Hello", "isDisableModelsBannerStr: null");
			return false;
		} else {
			if(mDisableModelsBannerType == 0) {
				String[] model = mDisableModelsBannerStr.split(";");
				for (String item : model)
				{
					if(item.equals(mCurDevice)) {
						Log.d("Hello", "isDisableModelsBannerStr: 0");
						mDisableModelsBannerType = 1;
						return true;
					}
				}
				mDisableModelsBannerType = 2;
				return false;
			} else if(mDisableModelsBannerType == 1) {
				Log.d("Hello", "isDisableModelsBannerStr: 1");
				return true;
			} else {

				return false;
			}
		}
	}

	/**
	 * Same caching scheme as the banner check, stored in mDisableModelsFullType.
	 */
	private static boolean isDisableModelsFullStr()
	{
		if (mAppActivity == null) {
			return true;
		}

		if (mDisableModelsFullStr.isEmpty()) {
			Log.d("Hello", "mDisableModelsFullStr: null");
			return false;
		} else {
			if(mDisableModelsFullType == 0) {
				String[] model = mDisableModelsFullStr.split(";");
				for (String item : model)
				{
					if(item.equals(mCurDevice)) {
						Log.d("Hello", "isDisableModelsFullStr: 0");
						mDisableModelsFullType = 1;
						return true;
					}
				}
				mDisableModelsFullType = 2;
				return false;
			} else if(mDisableModelsFullType == 1) {
				Log.d("Hello", "isDisableModelsFullStr: 1");
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Same caching scheme as the banner check, stored in mDisableModelsRewardType.
	 */
	private static boolean isDisableModelsRewardStr()
	{
		if (mAppActivity == null) {
			return true;
		}

		if (mDisableModelsRewardStr.isEmpty()) {
			Log.d("Hello", "mDisableModelsRewardStr: null");
			return false;
		} else {
			if(mDisableModelsRewardType == 0) {
				String[] model = mDisableModelsRewardStr.split(";");
				for (String item : model)
				{
					if(item.equals(mCurDevice)) {
						Log.d("Hello", "isDisableModelsRewardStr: 0");
						mDisableModelsRewardType = 1;
						return true;
					}
				}
				mDisableModelsRewardType = 2;
				return false;
			} else if(mDisableModelsRewardType == 1) {
				Log.d("Hello", "isDisableModelsRewardStr: 1");
				return true;
			} else {
				return false;
			}
		}
	}

	/****************Init**********************/

	private static void initializeMobileAds() {
		if(mAppActivity == null) {
			return;
		}

		if (isInitializeMobileAds) {
			return;
		}

		if (isDisableModelsAllStr()) {
			return;
		}

		isInitializeMobileAds = true;
		Log.d("Hello", "initializeMobileAds");
		mAppActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// The mediation provider is set before initializeSdk, on the UI thread.
				AppLovinSdk.getInstance(mAppActivity).setMediationProvider("max");
				AppLovinSdk.initializeSdk(mAppActivity, new AppLovinSdk.SdkInitializationListener() {
					@Override
					public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
						// AppLovin SDK is initialized, start loading ads
						Log.d("Hello MobileAds", "MobileAds onInitializationComplete!!");
						FirebaseAnalyticsLibrary.trackEvent("ad_mediation_init_success");
						FirebaseAnalyticsLibrary.trackEventThinking("ad_mediation_init_success");
						// Set before the three requests because each of them returns early while
						// the flag is false.
						isAdmobInitFinish = true;
						requestBannerAds();
						requestFullAds();
						requestRewardedAds();
					}
				});
			}
		});
	}

	/**
	 * Inclusive check: a getMemoryFree() result of exactly 512 counts as low memory.
	 */
	private static boolean isLowMemoryDevice(){
		//检测当前可用内存
		long currentAvailMemory = DeviceLibrary.getMemoryFree();
		if(currentAvailMemory <= LOW_MEMORY_DEVICE_MB )  {
			return true ;
		}
		return false ;
	}

	/**
	 * Only the banner is torn down here, and only if one was requested. The interstitial and
	 * rewarded objects are left in place.
	 */
	public static void onDestroy(){
		if(!isAdmobInitFinish) {
			return;
		}
		Log.e("Hello :", "onDestroy" );
		if(isRequestBannerFinish && mBannerAdView != null)
		{
			Log.e("Hello :", "onDestroy Banner" );
			mBannerAdView.setListener(null);
			mBannerAdView.setRevenueListener(null);
			mBannerAdView.destroy();
			mBannerAdView = null;
		}

	}

	/**
	 * Only logs. No ad object is paused or resumed.
	 */
	public static  void onPause(){
		Log.d("Hello", "onPause");
	}

	public static void onResume(){
		Log.d("Hello", "onResume");
	}

	/**
	 * Guards run in order: activity, device list, SDK ready, already requested. Only then is the
	 * one-time banner creation posted to the UI thread.
	 */
	public static void requestBannerAds() {
		if(mAppActivity == null) {
			return;
		}

		if (isDisableModelsBannerStr()) {
			return;
		}

		if(!isAdmobInitFinish) {
			return;
		}

		if(isRequestBannerFinish) {
			return;
		}

		// The helpers below always return false, so these API-level checks never block a request.
		if (Build.VERSION.SDK_INT == 19) {
			if(isExcludedDevice()) {
				return;
			}
		}

		if (Build.VERSION.SDK_INT == 23) {
			if(isLe2Phone()) {
				return;
			}

		}

		if (Build.VERSION.SDK_INT == 27) {

			if(isNewExcludedDevice()) {
				return;
			}
		}

		// With an empty first ID, isRequestBannerFinish stays false, so a later call can still
		// try.
		if(!mFirstBannerId.isEmpty()) {
			isRequestBannerFinish =true;
			mAppActivity.runOnUiThread(new Runnable() {
				@Override public void run() {
					impRequestBannerAd();
				}
			});
		}
	}

	/**
	 * Must run on the UI thread. Any existing view is detached and destroyed before a new one is
	 * built with the unit chosen by memory level.
	 */
	private static void impRequestBannerAd() {
		if(mAppActivity == null) {
			return;
		}

		if (isDisableModelsBannerStr()) {
			return;
		}

		try {
			if (mBannerAdView != null) {
				mBannerAdView.setListener(null);
				mBannerAdView.setRevenueListener(null);
				m_frameTarget.removeView(mBannerAdView);
				mBannerAdView.destroy();
				mBannerAdView = null;
			}

			if (isLowMemoryDevice() && !mSecondBannerId.isEmpty()) {
				mBannerAdView = new MaxAdView(mSecondBannerId, mAppActivity);
			} else {
				mBannerAdView = new MaxAdView( mFirstBannerId, mAppActivity);
			}

			// Adaptive banner height comes back in dp and is converted to pixels. That value sizes
			// the view and is what getBannerHeight returns.
			int height = MaxAdFormat.BANNER.getAdaptiveSize(mAppActivity).getHeight() ;
			height = AppLovinSdkUtils.dpToPx(mAppActivity, height);
			m_BannerHeight = height;

			// Full container width, bottom-centre by default. onAdLoaded and the setters adjust
			// the gravity later.
			m_layoutInfo = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) ;
			m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mBannerAdView.setLayoutParams(m_layoutInfo);
			mBannerAdView.setExtraParameter("adaptive_banner", "true");
			m_frameTarget.addView(mBannerAdView);

			// Listeners are attached before loadAd so the first load callback is not missed.
			mBannerAdView.setListener(mMaxBannerListener);
			mBannerAdView.setRevenueListener(mMaxAdRevenueListener);
			mBannerAdView.loadAd();

			Log.e("Hello Banner", "start load impRequestBannerAd!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reapplies the given parameters so a gravity change takes effect. It does nothing before the
	 * banner parameters exist.
	 */
	private static void updateLayout( FrameLayout.LayoutParams layout ) {
		if(mAppActivity == null)
		{
			return;
		}
		if (m_layoutInfo == null) {
			return;
		}
		if (mBannerAdView != null) {
			mBannerAdView.setLayoutParams(layout);
		}

	}

	/**
	 * The value is stored before the guards, so a call made before loading is still used when
	 * onAdLoaded sets the gravity.
	 */
	public static void setBannerIsTop(final boolean value) {
		m_isBannerAtTop = value;
		Log.d("Hello", "setBannerIsTop: " + m_isBannerAtTop);

		if(mAppActivity == null) {
			return;
		}

		if(!isAdmobInitFinish || !isRequestBannerFinish) {
			return;
		}

		if(!m_isBannerLoaded) {
			return;
		}

		if (mBannerAdView == null) {
			return;
		}

		mAppActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Rebuilds the gravity from scratch: the horizontal part from m_HorizontalPos plus
				// the chosen vertical edge.
				m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM) ;
				updateLayout( m_layoutInfo);
			}
		});
	}

	/**
	 * Returns false until the SDK is ready and a banner has been requested, whatever value was
	 * set.
	 */
	public static boolean getBannerIsTop() {
		if(!isAdmobInitFinish || !isRequestBannerFinish) {
			return false;
		}
		return m_isBannerAtTop;
	}

	/**
	 * Stored first for the same reason as setBannerIsTop: onAdLoaded reads it if the banner has
	 * not loaded yet.
	 */
	public static void setBannerVisible(final boolean value) {
		m_bannerVisible = value;
		Log.i("Hello Banner", "setBannerVisible: " + m_bannerVisible);

		if(mAppActivity == null) {
			return;
		}

		if(!isAdmobInitFinish || !isRequestBannerFinish) {
			return;
		}

		if(!m_isBannerLoaded) {
			return;
		}

		if (mBannerAdView == null) {
			return;
		}

		mAppActivity.runOnUiThread(new Runnable() {
			@Override public void run() {
				if(mBannerAdView != null) {
					// Any running animation is stopped before the view is hidden.
					if(!m_bannerVisible){
						mBannerAdView.clearAnimation();
					}

					if(m_bannerVisible){
						mBannerAdView.setVisibility(View.VISIBLE);
						mBannerAdView.startAutoRefresh();
					} else{
						mBannerAdView.setVisibility(View.GONE);
						mBannerAdView.stopAutoRefresh();
					}
				}
			}
		});
	}

	public static float getBannerHeight() {
		if(!isAdmobInitFinish || !isRequestBannerFinish) {
			return 0;
		}
		return m_BannerHeight;
	}

	/**
	 * Unlike the vertical setter, the value is dropped, not stored, when called before a banner
	 * request.
	 */
	public static void setHorizontalAlignment(final int value) {
		if(mAppActivity == null) {
			return;
		}

		if(!isAdmobInitFinish || !isRequestBannerFinish) {
			return;
		}

		mAppActivity.runOnUiThread(new Runnable() {
			@Override public void run() {

				// 0: left, 1: center, 2: right, 3: fill horizontally; other values keep the current alignment
				switch(value) {
					case 0:
						m_HorizontalPos = Gravity.LEFT;
						updateLayout(m_layoutInfo);
						break;
					case 1:
						m_HorizontalPos = Gravity.CENTER;
						break;
					case 2:
						m_HorizontalPos = Gravity.RIGHT;
						break;
					case 3:
						m_HorizontalPos = Gravity.FILL_HORIZONTAL;
						break;
				}
				// Example: value 2 with the banner at the bottom gives RIGHT | BOTTOM. An unknown
				// value keeps the previous horizontal setting, which starts as CENTER_HORIZONTAL.
				m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM) ;
				updateLayout(m_layoutInfo);

			}
		});
	}

	/**
	 * Called at init, after load failures, after a close and from doShowFullAd. The flags below
	 * let repeated calls collapse into a single load.
	 */
	public static void requestFullAds() {
		if(mAppActivity == null) {
			return;
		}

		if (isDisableModelsFullStr()) {
			return;
		}

		if(!isAdmobInitFinish) {
			return;
		}

		if(isRequestFullAdsLoad) { //当前正在加载全屏
			return;
		}

		if(m_isFullAdFinished) { // 当前全屏已经加载完成
			return;
		}

		if (Build.VERSION.SDK_INT == 19) {
			if(isExcludedDevice()) {
				return;
			}
		}

		if (Build.VERSION.SDK_INT == 23) {
			if(isLe2Phone()) {
				return;
			}

		}

		if (Build.VERSION.SDK_INT == 27) {

			if(isNewExcludedDevice()) {
				return;
			}
		}
		// The actual load starts 2 s later on the UI thread, where impRequestFullAd checks the
		// flags again, since another request may have started it meanwhile.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				impRequestFullAd();
			}
		}, 2000);

	}

	/**
	 * The flag is set before posting so a second call during the post returns. The interstitial
	 * object is built once, and the unit ID chosen then stays for all later loads.
	 */
	private static void impRequestFullAd(){
		if(mAppActivity == null) {
			return;
		}

		if (isDisableModelsFullStr()) {
			return;
		}

		if(isRequestFullAdsLoad || m_isFullAdFinished) {
			return;
		}

		if(!mFirstFullId.isEmpty()) {
			isRequestFullAdsLoad = true;
			mAppActivity.runOnUiThread(new Runnable() {
				@Override public void run() {
					try {
						String fullIds;
						if (isLowMemoryDevice() && !mSecondFullId.isEmpty()) {
							fullIds = mSecondFullId;
						} else {
							fullIds = mFirstFullId;
						}

						if (mInterstitialAds == null) {
							mInterstitialAds = new MaxInterstitialAd(fullIds, mAppActivity);
							mInterstitialAds.setListener(mMAXInterstitialListener);
							mInterstitialAds.setRevenueListener(mMaxAdRevenueListener);
						}
						mInterstitialAds.loadAd();

						// The first-request flag is cleared only by a load callback, so every
						// attempt before the first result also sends "ad_inter_request_1st".
						if (mIsFullFirstRequest) {
							FirebaseAnalyticsLibrary.trackEvent("ad_inter_request_1st");
							FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request_1st");
						}
						FirebaseAnalyticsLibrary.trackEvent("ad_inter_request");
						FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request");
						Log.e("Hello Full", "LoadFullAds...AdsID:" + fullIds);
					} catch (Exception e){
						// Clearing the flag lets the next requestFullAds try again. No retry is
						// scheduled from here.
						e.printStackTrace();
						isRequestFullAdsLoad = false;
					}
				}
			});
		}
	}

	/**
	 * Reports the cached flag only. doShowFullAd still checks isReady() before showing.
	 */
	public static boolean isFullAdLoaded(){
		return m_isFullAdFinished;
	}

	/**
	 * When no ad can be shown, the game still gets onInterstitialClosed, so its flow does not
	 * stall waiting for a close.
	 */
	public static void doShowFullAd() {
		if (!isAdmobInitFinish) {
			if(mAppActivity != null) {
				mAppActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialClosed();
					}
				});
			}
			return;
		}

		if (!m_isFullAdFinished) {
			Log.i("Hello Full", "no full ad");
			mAppActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onInterstitialClosed();
				}
			});
			requestFullAds();
			return;
		}

		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The flag can be true while the SDK object is no longer ready, so readiness is
				// checked again before showing.
				if (mInterstitialAds == null || !mInterstitialAds.isReady()) {
					Log.e("Hello Full", "showFullAds Fail!");
					m_isFullAdFinished = false;
					isRequestFullAdsLoad = false;
					mAppActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onInterstitialClosed();
						}
					});
					requestFullAds();
					return;
				}

				try {
					Log.e("Hello Full", "showFullAds!");
					// After a successful showAd, m_isFullAdFinished stays true until onAdHidden or
					// onAdDisplayFailed clears it and requests the next ad.
					mInterstitialAds.showAd();
				} catch (Exception e) {
					e.printStackTrace();
					m_isFullAdFinished = false;
					isRequestFullAdsLoad = false;
					mAppActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onInterstitialClosed();
						}
					});
				}
			}
		});
	}

	/**
	 * Only the activity, device-list and SDK checks happen here. Repeated calls each post a
	 * delayed attempt, and impRequestRewardedAd drops the extra ones.
	 */
	public static void requestRewardedAds() {
        if(mAppActivity == null) {
            return;
        }

        if (isDisableModelsRewardStr()) {
            return;
        }

        if(!isAdmobInitFinish) {
            return;
        }

        // The in-progress and already-loaded checks live in impRequestRewardedAd, which runs
        // after a 1 s delay on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
				impRequestRewardedAd();
            }
        }, 1000);

    }


	/**
	 * Reports the cached flag, which showRewardedAd clears just before showing.
	 */
	public static boolean isRewardedAdLoaded() {
        if (mAppActivity == null) {
			return false;
        }
        return mIsRewardVideoAdsLoaded;
    }

	// Show Ads
	public static void showRewardedAd(final String eventName) {
		mEventName = eventName;

		if(mAppActivity == null) {
			return;
		}

		if(mIsRewardVideoAdsLoaded){
			mAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRewardVideoAds == null || !mRewardVideoAds.isReady()) {
						mIsRewardVideoAdsWatched = false;
						mIsRewardVideoAdsLoaded = false;
						isRequestRewardVideoAdsLoad = false;
						mAppActivity.runOnGLThread(new Runnable() {
						   @Override
						   public void run() {
							   onRewardedAdCanceled();
						   }
					   });
						requestRewardedAds();
						return;
					}

					// show reward ads
					mIsRewardVideoAdsLoaded = false;
					mIsRewardVideoAdsWatched = false;
					try {
						Log.e("Hello Reward", "showRewardedAds!");
						mRewardVideoAds.showAd();
					} catch (Exception e) {
						e.printStackTrace();
						mIsRewardVideoAdsWatched = false;
						mIsRewardVideoAdsLoaded = false;
						isRequestRewardVideoAdsLoad = false;

						mAppActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								onRewardedAdCanceled();
							}
						});
						requestRewardedAds();
					}
				}
		   });

		} else {
			// No ad is ready: the game gets a cancel at once and loading starts again.
			mIsRewardVideoAdsWatched = false;
			isRequestRewardVideoAdsLoad = false;
			mAppActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onRewardedAdCanceled();
				}
			});
			requestRewardedAds();
		}
	}

	/**
	 * All duplicate-request guards for rewarded ads live here. The ad object is obtained once
	 * through MaxRewardedAd.getInstance with the unit ID chosen at that time.
	 */
	private static void impRequestRewardedAd() {
		if(mAppActivity == null) {
			return;
		}

		if (isDisableModelsRewardStr()) {
			return;
		}

		if(!isAdmobInitFinish) {
			return;
		}

		if(isRequestRewardVideoAdsLoad) {
			return;
		}

		if(mIsRewardVideoAdsLoaded){
			return;
		}

		if(!mFirstVideoId.isEmpty()) {
			isRequestRewardVideoAdsLoad = true;
			mAppActivity.runOnUiThread(new Runnable() {
				@Override public void run() {
					try {
						String videoIds;

						if (isLowMemoryDevice() && !mSecondVideoId.isEmpty()) {
							videoIds = mSecondVideoId;
						} else {
							videoIds = mFirstVideoId;
						}

						if (mRewardVideoAds == null) {
							mRewardVideoAds = MaxRewardedAd.getInstance(videoIds, mAppActivity);
							mRewardVideoAds.setListener(mMaxRewardListener);
							mRewardVideoAds.setRevenueListener(mMaxAdRevenueListener);
						}
						mRewardVideoAds.loadAd();

						Log.e("Hello Reward", "LoadRewardedAd... AdsID:" + videoIds);
						if (mIsRewardVideoFirstRequest) {
							FirebaseAnalyticsLibrary.trackEvent("ad_reward_request_1st");
							FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request_1st");
						}
						FirebaseAnalyticsLibrary.trackEvent("ad_reward_request");
						FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request");
					} catch (Exception e) {
						e.printStackTrace();
						// Clearing the flag lets a later requestRewardedAds try again. No delayed
						// retry is scheduled from this path.
						isRequestRewardVideoAdsLoad = false;
					}
				}
		   });
		}
	}

	/**
	 * Success and failure share the "ad_loaded" event. An error_code of 0 marks a success.
	 */
	private static void ycAdLoaded (String placement, MaxAd ad) {
		if (ad == null) {
			return;
		}

		Bundle param = new Bundle();
		param.putString("ad_network", ad.getNetworkName());
		param.putString("ad_format", ad.getFormat().getLabel());
		param.putString("placement", placement);
		param.putString("adunit", ad.getAdUnitId());
		param.putInt("error_code", 0);
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_loaded", param);
	}

	/**
	 * No MaxAd exists on failure, so network and format are sent as the text "null" alongside the
	 * SDK error code.
	 */
	private static void ycAdLoadedFailed(String placement, String adunit, int errorCode) {
		Bundle param = new Bundle();
		param.putString("ad_network", "null");
		param.putString("ad_format", "null");
		param.putString("placement", placement);
		param.putString("adunit", adunit);
		param.putInt("error_code", errorCode);
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_loaded", param);
	}

	private static void ycAdShow (String placement, MaxAd ad) {
		if (ad == null) {
			return;
		}

		Bundle param = new Bundle();
		param.putString("ad_network", ad.getNetworkName());
		param.putString("ad_format", ad.getFormat().getLabel());
		param.putString("placement", placement);
		param.putString("adunit", ad.getAdUnitId());
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_show", param);
	}

	/**
	 * Per-placement revenue event. It is sent before the Adjust and cached-total reporting in the
	 * revenue listener.
	 */
	private static void ycAdImpressionRevenue (String placement, MaxAd ad) {
		if (ad == null) {
			return;
		}

		Bundle param = new Bundle();
		param.putString("ad_network", ad.getNetworkName());
		param.putString("ad_format", ad.getFormat().getLabel());
		param.putString("placement", placement);
		param.putString("adunit", ad.getAdUnitId());
		param.putDouble("value", ad.getRevenue());
		param.putString("currency", "USD");
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_impression_revenue", param);
	}

	private static void ycAdClick (String placement, MaxAd ad) {
		if (ad == null) {
			return;
		}

		Bundle param = new Bundle();
		param.putString("ad_network", ad.getNetworkName());
		param.putString("ad_format", ad.getFormat().getLabel());
		param.putString("placement", placement);
		param.putString("adunit", ad.getAdUnitId());
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_click", param);
	}

	/**
	 * type is the placement text before the first underscore. Example: "shop_coins" gives "shop",
	 * a placement without "_" is used whole, and an empty placement gives "".
	 */
	private static void ycAdRewardedComplete (String placement, MaxAd ad) {
		if (ad == null) {
			return;
		}

		String [] itemArray = placement.split("_");
		String type = "";

		if(itemArray.length > 0) {
			type = itemArray[0];
		}

		Bundle param = new Bundle();
		param.putString("ad_network", ad.getNetworkName());
		param.putString("ad_format", ad.getFormat().getLabel());
		param.putString("placement", placement);
		param.putString("adunit", ad.getAdUnitId());
		param.putDouble("value", ad.getRevenue());
		param.putString("currency", "USD");
		param.putString("type", type);
		FirebaseAnalyticsLibrary.trackEventTaichi("ad_rewarded_complete", param);
	}
	
	/**
	 * Declared native, so these calls go through JNI into the game. This class posts them to the
	 * GL thread with runOnGLThread.
	 */
	public static native void onInterstitialClosed();
	public static native void onInterstitialClickClosed();
	public static native void onRewardedAdViewed();
    public static native void onRewardedAdCanceled();
    public static native void onRewardedAdLoadedFinish();
	public static native void onBannerShow();

	/**
	 * Always returns false, so the API 19 checks in the request methods never block.
	 */
	private static boolean isExcludedDevice() {
		return false;
	}

	/**
	 * Always returns false, so the API 23 checks never block.
	 */
	private static boolean isLe2Phone() {
		return false;
	}

	/**
	 * Always returns false, so the API 27 checks never block.
	 */
	private static boolean isNewExcludedDevice() {
        return false;
	}
}
