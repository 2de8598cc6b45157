/*
 * Wraps the Chartboost ad SDK in static methods that the host activity calls from its lifecycle
 * and from its message handler. init stores the activity and the GL surface view in static fields,
 * starts the SDK and registers the delegate. The lifecycle forwarders then pass that stored
 * activity to Chartboost, so init has to run before onStart, onResume, onStop or onDestroy.
 * onStart preloads the interstitial and more-apps ads for the "Main Menu" and "Game Screen"
 * locations, and onHandleMessage shows them when the matching message codes arrive. The delegate
 * logs each callback, approves every request and display, and returns input focus to the game view
 * when an interstitial or more-apps screen closes.
 */
package com.telsanex.common;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ChartboostManager {
	private static final String TAG = "tag chartboost"; 
	/**
	 * Codes compared against msg.what in onHandleMessage; they differ from the codes the other
	 * managers in this package switch on (12001–12007, 13001, 17001–17004).
	 */
	private static final int EVENT_SHOW_MAINMENU = 16001; 
	private static final int EVENT_SHOW_MOREAPPS = 16002; 
	
    /**
     * Credentials that init passes to Chartboost.startWithAppId.
     */
    private static final String mAppId = "YOUR_CHARTBOOST_APP_ID";
    private static final String mAppSingature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    
	/**
	 * Set only by init and read by every lifecycle forwarder and by both close callbacks, so they
	 * stay null until init has run.
	 */
	private static Activity mActivity;
	private static Cocos2dxGLSurfaceView mGLSurfaceView;

	
    /**
     * Stores the fields first so the delegate's close handlers can reach the view, then starts the
     * SDK, turns on its full logging, installs the shared delegate and forwards the activity's
     * onCreate.
     */
    public static void init(Activity activity, Cocos2dxGLSurfaceView glSurfaceView){
		Log.d(TAG, "init");
		
		mActivity = activity;
        mGLSurfaceView = glSurfaceView;
        
		Chartboost.startWithAppId(activity, mAppId, mAppSingature);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(activity);

    }
    
    /**
     * Shows an ad at the same location name that onStart cached; msg.obj is not read, and unknown
     * codes fall through to default and do nothing.
     */
    public static void onHandleMessage(Message msg) {
		switch (msg.what) {
			case EVENT_SHOW_MAINMENU:
				Chartboost.showInterstitial("Main Menu");
				break;
			case EVENT_SHOW_MOREAPPS:
				Chartboost.showMoreApps("Game Screen");
				break;
			default:
				break;
		}
    }
    
    /**
     * Caching happens on every start of the activity, so the ads are requested again each time it
     * comes back to the foreground.
     */
    public static void onStart(){
		Chartboost.onStart(mActivity);
		// Preload the ads shown later from the menu and game screen
		Chartboost.cacheInterstitial("Main Menu");
		Chartboost.cacheMoreApps("Game Screen");
    }
    
    public static void onResume(){
		Chartboost.onResume(mActivity);
    }
    
    public static void onStop(){
		Chartboost.onStop(mActivity);
    }
    
    public static void onDestroy(){
		// Call this on your main Activity's onDestroy() to handle garbage collection of CBImpressions, etc
		Chartboost.onDestroy(mActivity);
    }
    
    /**
     * Passes the SDK result straight through: true means Chartboost used the back press to close
     * an ad, so the caller can skip its own back handling.
     */
    public static boolean onBackPressed(){
        // If an interstitial is on screen, close it. Otherwise continue as normal.
        if (Chartboost.onBackPressed()){
			return true;
        }else{
			return false;
        }
    }
    
    /**
     * Built when the class loads, so it already exists when init hands it to
     * Chartboost.setDelegate; each callback logs a null location as the text "null".
     */
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    	/**
    	 * Mark: ChartboostDelegate
    	 * Note: REQUIRED CALLBACKS FOR INTERSTITIALS
    	 */

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG,
					"SHOULD REQUEST INTERSTITIAL '"
							+ (location != null ? location : "null"));
			// Returning true lets the interstitial request go ahead at every location; false here
			// would stop the SDK from fetching one.
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG,
					"SHOULD DISPLAY INTERSTITIAL '"
							+ (location != null ? location : "null"));

			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG,
					"DID CACHE INTERSTITIAL '"
							+ (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			// error is an enum, so name() logs the constant name of the load failure.
			Log.i(TAG,
					"DID FAIL TO LOAD INTERSTITIAL '"
							+ (location != null ? location : "null")
							+ " Error: " + error.name());
		}
		
		@Override
		public void didDismissInterstitial(String location) {
			Log.i(TAG,
					"DID DISMISS INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG,
					"DID CLOSE INTERSTITIAL: "
							+ (location != null ? location : "null"));
			
			// Give input focus back to the game view
			if(mGLSurfaceView != null){
				// requestFocus is a view call, so it is posted to the UI thread instead of running
				// on whatever thread delivered the callback; mActivity is set by init together
				// with mGLSurfaceView.
				mActivity.runOnUiThread(new Runnable() {
					public void run(){
						mGLSurfaceView.requestFocus();
					}
				});
			}
		}
	
		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG,
					"DID CLICK INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(TAG,
					"DID DISPLAY INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

    
    /**
     * Mark: ChartboostDelegate
     * Note: OPTIONAL CALLBACKS FOR MOREAPPS
     */
    
		@Override
		public boolean shouldRequestMoreApps(final String location) {
			Log.i(TAG,
					"SHOULD REQUEST MORE APPS: "
							+ (location != null ? location : "null"));
			// Approves every more-apps request, so the cacheMoreApps call in onStart can load the
			// page.
			return true;	
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(TAG,
					"SHOULD DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Log.i(TAG,
					"DID FAIL TO LOAD MOREAPPS "
							+ (location != null ? location : "null")
							+ " Error: " + error.name());
		}
		
		@Override
		public void didCacheMoreApps(String location) {
			Log.i(TAG,
					"DID CACHE MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG,
					"DID DISMISS MORE APPS "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.i(TAG,
					"DID CLOSE MORE APPS: "
							+ (location != null ? location : "null"));
			
			// Give input focus back to the game view
			if(mGLSurfaceView != null){
				mActivity.runOnUiThread(new Runnable() {
					public void run(){
						mGLSurfaceView.requestFocus();
					}
				});
			}
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i(TAG,
					"DID CLICK MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(TAG,
					"DID DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));
		}
		/**
		 * Mark: ChartboostDelegate
		 * Note: Optional click handling function(s). 
		 */
		
		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Log.i(TAG,
					"DID FAILED TO RECORD CLICK "
							+ (uri != null ? uri : "null") + ", error: "
							+ error.name());
		}

	
		/**
		 * Mark: ChartboostDelegate
		 * * Note: OPTIONAL CALLBACKS FOR REWARDED VIDEO
		 */
		@Override
		public boolean shouldDisplayRewardedVideo(final String location) {
			Log.i(TAG,
					String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
							(location != null ? location : "null")));
			// Nothing in this class caches or shows rewarded video; these callbacks only log, and
			// they approve display.
			return true;
		}

		@Override
		public void didCacheRewardedVideo(final String location) {
			Log.i(TAG,
					String.format("DID CACHE REWARDED VIDEO: '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(final String location,
				CBError.CBImpressionError error) {
			Log.i(TAG,String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
							(location != null ? location : "null"), error.name()));
		}

		@Override
		public void didCloseRewardedVideo(final String location) {
			Log.i(TAG,
					String.format("DID CLOSE REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didDismissRewardedVideo(final String location) {
			Log.i(TAG,
					String.format("DID DISMISS REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didClickRewardedVideo(final String location) {
			Log.i(TAG,
					String.format("DID CLICK REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didCompleteRewardedVideo(final String location,
				final int reward) {
			Log.i(TAG,
					String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", 
							(location != null ? location : "null"), reward
					));
		}

		@Override
		public void didDisplayRewardedVideo(final String location) {
			// location goes into the format unguarded; String.format renders a null %s argument as
			// "null", so the output matches the other callbacks.
			Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
		}

		/**
		 * Mark: Impression-Related Callbacks
		 */
		@Override
		public void willDisplayVideo(String location) {
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
		}
    };
}
