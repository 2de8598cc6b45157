// Stand-in for Flurry's agent (served versions lack these methods): keeps the key and the session,
// and records each event with its parameters in the log under "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static boolean sLogEnabled = true;
	private static String sApiKey;
	private static boolean sInSession;

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
		Log.i(TAG, "init " + apiKey + " log " + sLogEnabled);
	}

	public static void onStartSession(Context context) {
		sInSession = true;
		Log.i(TAG, "session start " + sApiKey);
	}

	public static void onEndSession(Context context) {
		sInSession = false;
		Log.i(TAG, "session end " + sApiKey);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters + (sInSession ? "" : " outside a session"));
	}
}
