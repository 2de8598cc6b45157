// Stand-in for the MobileAppTracker SDK (not served here): what it measures is logged under
// "MobileAppTracker" with the user it was set for.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";
	private String mUserId;

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		Log.i(TAG, "init " + advertiserId);
		return new MobileAppTracker();
	}

	public void setGoogleAdvertisingId(String adId, boolean limitAdTracking) {
		Log.i(TAG, "setGoogleAdvertisingId " + adId + " " + limitAdTracking);
	}

	public void setAndroidId(String androidId) {
		Log.i(TAG, "setAndroidId " + androidId);
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setReferralSources(Activity activity) {
		Log.i(TAG, "setReferralSources " + activity.getCallingPackage());
	}

	/**
	 * Only logs, unlike the SDK, which sends the session to the MobileAppTracker service.
	 */
	public void measureSession() {
		Log.i(TAG, "measureSession");
	}

	public void measureEvent(String eventName) {
		Log.i(TAG, "measureEvent " + eventName + " user " + mUserId);
	}

	public void measureEvent(MATEvent event) {
		measureEvent(event.toString());
	}
}
