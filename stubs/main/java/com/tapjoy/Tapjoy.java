// Stand-in for Tapjoy's SDK (not served here): connecting succeeds; what it is handed is logged
// under "Tapjoy".
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Calls only log or store values TJPlacement reads; nothing reaches Tapjoy's servers.
 */
public class Tapjoy {
	static final String TAG = "Tapjoy";
	static TJViewListener sViewListener;
	static String sUserId;

	public static void setGcmSender(String senderId) {
		Log.i(TAG, "setGcmSender " + senderId);
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		Log.i(TAG, "connect " + sdkKey + " " + flags);
		// Always succeeds at once; the real SDK may report onConnectFailure.
		listener.onConnectSuccess();
	}

	public static void setTapjoyViewListener(TJViewListener listener) {
		sViewListener = listener;
	}

	public static void setUserID(String userId) {
		sUserId = userId;
		Log.i(TAG, "setUserID " + userId);
	}

	public static void setUserLevel(int level) {
		Log.i(TAG, "setUserLevel " + level);
	}

	public static void setUserCohortVariable(int index, String value) {
		Log.i(TAG, "setUserCohortVariable " + index + " " + value);
	}

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
		Log.i(TAG, "trackPurchase " + productId + " " + price + " " + currencyCode);
	}

	public static void onActivityStart(Activity activity) {
		Log.i(TAG, "onActivityStart");
	}

	public static void onActivityStop(Activity activity) {
		Log.i(TAG, "onActivityStop");
	}
}
