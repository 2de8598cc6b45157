/*
 * Turns game messages into Facebook App Events. init creates the logger, and onHandleMessage maps
 * each FBEventDefine code to a helper. That helper builds a parameter Bundle from the message's
 * string payload and logs a standard event. Each helper skips logging while the logger is null, so
 * messages that arrive before init are dropped.
 */
package com.telsanex.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FBEventManager {
    private static AppEventsLogger mAppEventsLogger;

    public static void init(Context context, String applicationId) {
        mAppEventsLogger = AppEventsLogger.newLogger(context, applicationId);
    }

    public static void onHandleMessage(Message msg) {
        switch (msg.what) {
        case FBEventDefine.EVENT_CREATE_CHARACTER:
            // For each of the four codes the payload is read with msg.obj.toString(), so msg.obj
            // has to be set.
            logEventCreateCharacter(msg.obj.toString());
            break;
        case FBEventDefine.EVENT_TUTORIAL_COMPLETE:
            logEventTutorialComplete(msg.obj.toString());
            break;
        case FBEventDefine.EVENT_FIRST_STAGE_COMPLETE:
            logEventFirstStageComplete(msg.obj.toString());
            break;
        case FBEventDefine.EVENT_PURCHASE:
            logEventPurchase(msg.obj.toString());
            break;
        default:
            break;
        }
    }

    private static void logEventCreateCharacter(final String platName) {
        if (mAppEventsLogger != null) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_registration_method", platName);
            mAppEventsLogger.logEvent("fb_mobile_complete_registration", parameters);
        }
    }

    private static void logEventTutorialComplete(final String uid) {
        if (mAppEventsLogger != null) {
            Bundle parameters = new Bundle();
            // The success flag is the fixed string "1"; the passed uid becomes the content id.
            parameters.putString("fb_success", "1");
            parameters.putString("fb_content_id", uid);
            mAppEventsLogger.logEvent("fb_mobile_tutorial_completion", parameters);
        }
    }

    private static void logEventFirstStageComplete(final String userLevel) {
        if (mAppEventsLogger != null) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", userLevel);
            mAppEventsLogger.logEvent("fb_mobile_level_achieved", parameters);
        }
    }
    
    private static void logEventPurchase(final String params) {         
        // Param: description|price in cents
        if (mAppEventsLogger != null) {

            // Example: "Gem pack|199" splits into ["Gem pack", "199"]. A payload with no '|'
            // leaves arr with one element, so arr[1] throws ArrayIndexOutOfBoundsException, and a
            // non-numeric price throws NumberFormatException.
            String[] arr = params.split("\\|");

            Bundle logParameters = new Bundle();
            logParameters.putString("fb_description", arr[0]);

            // Cents are converted to dollars: 199 / 100.0 = 1.99. BigDecimal.valueOf uses the
            // double's shortest decimal string, so the amount is logged as exactly 1.99 USD.
            double price = Double.parseDouble(arr[1]) / 100.0;
            mAppEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), logParameters);
        }
    }
}
