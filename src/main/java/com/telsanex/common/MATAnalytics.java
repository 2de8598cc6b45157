/*
 * Forwards game analytics to the MobileAppTracker library. init creates the tracker and, on a
 * background thread, attaches the Google advertising ID, or the Android ID if that lookup fails.
 * Messages whose what is MATAnalyticsDefine.EVENT_ANALYTICS carry a pipe-separated string that
 * measureEvent splits into a user ID and an event to record. onResume reports a session with the
 * activity's referral sources. All state is static, so init must run before onHandleMessage can
 * record anything and before onResume is called.
 */
package com.telsanex.common;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class MATAnalytics {
	private static final String TAG = "tag mobileapptracking";
	private static final String mAdvertiserId = "YOUR_MAT_ADVERTISER_ID";
	private static final String mConversionKey = "YOUR_MAT_CONVERSION_KEY";

	private static Activity mActivity = null;

	private static MobileAppTracker mobileAppTracker = null;

	/**
	 * Stores the activity for later onResume calls. The ID lookup runs on its own thread, so the
	 * advertising or Android ID is attached only after init has returned.
	 */
	public static void init(final Activity activity, final Context context) {
		Log.d(TAG, "init");
		mActivity = activity;
		mobileAppTracker = MobileAppTracker.init(context, mAdvertiserId,
				mConversionKey);
		new Thread(new Runnable() {
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(context);
					// If getAdvertisingIdInfo returns null, the resulting NullPointerException is
					// caught below like the Play Services errors, so it also falls back to the
					// Android ID.
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(),
							adInfo.isLimitAdTrackingEnabled());
				} catch (IOException   
                        | GooglePlayServicesNotAvailableException   
                        | GooglePlayServicesRepairableException   
                        | NullPointerException e) {
					// Fall back to the Android ID when no advertising ID is available
					mobileAppTracker.setAndroidId(Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID));
				}
			}

		}).start();
	}

	/**
	 * For EVENT_ANALYTICS, msg.obj must be non-null because its toString() becomes the parameter
	 * string. Any other what value is ignored.
	 */
	public static void onHandleMessage(Message msg) {
		switch (msg.what) {

		case MATAnalyticsDefine.EVENT_ANALYTICS:
			measureEvent(msg.obj.toString());
			break;

		default:
			break;
		}
	}

	private static void measureEvent(String params) {

		Log.e(TAG, "params = " + params);
		if (mobileAppTracker == null) {
			Log.e(TAG, "mobileAppTracker is null !");
			return;
		}
		if (params == null || params.equals("")) {
			Log.e(TAG, "params = " + params);
			return;
		}

		// Format: userId|eventName[|item|priceInCents] or userId|eventName|level
		String[] arr = params.split("\\|");
		// A string with no pipe, such as "u1", splits into one element and is dropped without a
		// log.
		if (arr.length > 1) {

			mobileAppTracker.setUserId(arr[0]);
			// Two fields, e.g. "u1|Tutorial Complete", record a bare named event with no extra
			// data.
			if (arr.length == 2) {
				mobileAppTracker.measureEvent(arr[1]);
			} else {
				String eventName = arr[1];
				if (eventName.equals(MATAnalyticsDefine.NAME_PURCHASE)) {

					List<MATEventItem> items = new LinkedList<MATEventItem>();
					MATEventItem item = new MATEventItem(arr[2]);
					items.add(item);

					// The price field is in cents, so "u1|Purchase|gold|499" gives a revenue of
					// 4.99 USD. Each purchase also gets a fresh random advertiser reference ID.
					double price = Double.parseDouble(arr[3]) / 100;
					mobileAppTracker
							.measureEvent(new MATEvent(eventName)
									.withEventItems(items)
									.withRevenue(price)
									.withCurrencyCode("USD")
									.withAdvertiserRefId(UUID.randomUUID().toString()));

				} else if (eventName
						.equals(MATAnalyticsDefine.NAME_STAGE_1_COMPLETE)) {
					// For "u1|Stage 1 Complete|3" the third field becomes level 3. Integer.valueOf
					// throws on a non-numeric level.
					mobileAppTracker
							.measureEvent(new MATEvent(eventName)
									.withLevel(Integer.valueOf(arr[2])));
				} else {
					Log.e(TAG, "params is unknow !");
				}
			}
		}
	}

	/**
	 * Relies on init having set both statics, since unlike measureEvent there is no null check
	 * here.
	 */
	public static void onResume() {
		mobileAppTracker.setReferralSources(mActivity);
		mobileAppTracker.measureSession();
	}
}
