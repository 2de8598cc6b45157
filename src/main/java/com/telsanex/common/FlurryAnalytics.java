/*
 * Forwards game analytics events to Flurry. init stores the context and starts the agent with its
 * key and with SDK logging off. onHandleMessage passes EVENT_FLURRY_ANALYTICS payloads to
 * logEvent, and onStart and onStop open and close a session on the stored context, so init must
 * run first.
 */
package com.telsanex.common;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics {
    private static final String TAG = "tag flurry";
    private static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    public static final int EVENT_FLURRY_ANALYTICS = 13001;

    private static Context mContext;

    public static void init(Context context) {
        Log.d(TAG, "init");

        mContext = context;
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, MY_FLURRY_APIKEY);
    }

    public static void onHandleMessage(Message msg) {
        switch (msg.what) {
        case EVENT_FLURRY_ANALYTICS:
            logEvent(msg.obj.toString());
            break;
        default:
            break;
        }
    }

    // Param: eventName|paramKey|paramValue
    private static void logEvent(final String params) {
        Log.d(TAG, "logEvent: " + params);

        String[] arr = params.split("\\|");

        // Example: "level_up|level|5" logs event "level_up" with {level: 5}. With fewer than three
        // parts nothing is logged, and any parts after the third are ignored.
        if (arr.length > 2) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put(arr[1], arr[2]);
            FlurryAgent.logEvent(arr[0], eventParams);
        }

    }

    public static void onStart() {
        FlurryAgent.onStartSession(mContext);
    }

    public static void onStop() {
        FlurryAgent.onEndSession(mContext);
    }

}
