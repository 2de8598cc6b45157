// Stand-in for Chartboost's SDK (not served here): caches and shows interstitials and the more-apps
// page per location, asking the delegate as the service would; calls are logged under "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> sCachedInterstitials = new HashSet<String>();
	private static final Set<String> sCachedMoreApps = new HashSet<String>();
	private static ChartboostDelegate sDelegate = new ChartboostDelegate() {};
	/** Location of the impression on screen, or null. */
	private static String sShown;
	private static boolean sShownIsMoreApps;

	/**
	 * Only logs, unlike Chartboost's SDK, which starts its session with the Chartboost service
	 * here.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "setLoggingLevel " + level);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	/**
	 * Caches at once and calls the delegate before returning, unlike Chartboost's SDK, which
	 * downloads the ad from its servers and reports through the delegate later.
	 */
	public static void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
		if (sDelegate.shouldRequestInterstitial(location)) {
			sCachedInterstitials.add(location);
			sDelegate.didCacheInterstitial(location);
		}
	}

	public static void cacheMoreApps(String location) {
		Log.i(TAG, "cacheMoreApps " + location);
		if (sDelegate.shouldRequestMoreApps(location)) {
			sCachedMoreApps.add(location);
			sDelegate.didCacheMoreApps(location);
		}
	}

	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
		if (!sCachedInterstitials.remove(location)) {
			sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (sDelegate.shouldDisplayInterstitial(location)) {
			sShown = location;
			sShownIsMoreApps = false;
			sDelegate.didDisplayInterstitial(location);
		}
	}

	public static void showMoreApps(String location) {
		Log.i(TAG, "showMoreApps " + location);
		if (!sCachedMoreApps.remove(location)) {
			sDelegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (sDelegate.shouldDisplayMoreApps(location)) {
			sShown = location;
			sShownIsMoreApps = true;
			sDelegate.didDisplayMoreApps(location);
		}
	}

	/** Closes the impression on screen and returns true, or returns false when none shows. */
	public static boolean onBackPressed() {
		String location = sShown;
		if (location == null) {
			return false;
		}
		sShown = null;
		Log.i(TAG, "closed " + location);
		if (sShownIsMoreApps) {
			sDelegate.didDismissMoreApps(location);
			sDelegate.didCloseMoreApps(location);
		} else {
			sDelegate.didDismissInterstitial(location);
			sDelegate.didCloseInterstitial(location);
		}
		return true;
	}
}
