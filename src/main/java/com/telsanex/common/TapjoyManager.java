/*
 * Wraps the Tapjoy SDK. init connects with logging enabled and, on success, installs a view
 * listener. onHandleMessage dispatches handler messages to show a placement, track a purchase, set
 * user properties or show a toast. The first user ID received by trackUserProperties starts
 * preloading of the video placement, which then requests itself again after each dismissal. The
 * static mIsInShowPlacement flag refuses new show requests until a dismissal, a failure or a view
 * close clears it, and a dismissal of the video or offer-wall placement pushes a JSON award notice
 * with a SHA-256 verifier to native code through utility.nativeSetEventToLua.
 */
package com.telsanex.common;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJViewListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyManager {
	
	private static final String TAG = "tag Tapjoy";
	private static final String mTapjoySDKKey = "YOUR_TAPJOY_SDK_KEY"; 
	private static final String mSenderId = "YOUR_GCM_SENDER_ID";

	private static Activity mActivity = null;
	private static Context mContext = null;
	/**
	 * Empty until trackUserProperties receives a UID. That empty value is what marks the first UID
	 * and triggers video preloading.
	 */
	private static String mUserId = "";
	/**
	 * Set before a placement is shown. Cleared on dismissal, request failure, missing or unready
	 * content, or when any Tapjoy view closes.
	 */
	private static boolean mIsInShowPlacement = false;

	private static TJPlacement offerWallPlacement;
	/**
	 * Assigned only in videoPreLoading, so it stays null until a UID has been tracked.
	 */
	private static TJPlacement videoShowPlacement;

    public static void init(final Activity activity,final Context context) {
    	
    	Log.d(TAG, "init");    	
    	mActivity = activity;    	
    	mContext = context;

    	Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        
        Tapjoy.setGcmSender(mSenderId);
        
        // connect reports back asynchronously through this listener, and neither callback retries.
        Tapjoy.connect(context, mTapjoySDKKey, connectFlags, new TJConnectListener() {	
			@Override
			public void onConnectSuccess() {
				connectSuccess();
			}

			@Override
			public void onConnectFailure() {
				connectFail();
			}							
		});
    }
    
	private static void connectSuccess() {
		Log.d(TAG, "connectSuccess");
		// onViewDidClose is the only callback here that changes state: it clears the showing flag.
		Tapjoy.setTapjoyViewListener(new TJViewListener() {

			@Override
			public void onViewWillOpen(int viewType) {
															
				Log.e(TAG, getViewName(viewType) + " is about to open");								
			}	
			
			@Override
			public void onViewWillClose(int viewType) {
															
				Log.e(TAG, getViewName(viewType) + " is about to close");								
			}

			@Override
			public void onViewDidOpen(int viewType) {				
				Log.e(TAG, getViewName(viewType) + " did open");				
			}

			@Override
			public void onViewDidClose(int viewType) {				
				Log.e(TAG, getViewName(viewType) + " did close");
				
				setIsInShowPlacement(false);
			}
		});
		
	}

	private static void connectFail() {
		Log.e(TAG, "connectFail");
		
		// On failure the code only logs and shows a short toast.
		showPopupMessage("TapJoy connectFail",TapjoyDefine.WAIT_TIME_SHORT);
		
	}
	
	
	public static void onHandleMessage(Message msg) {

		switch (msg.what) {
		
		case TapjoyDefine.EVENT_SHOW_PLACEMENT:
			// A second show request while the flag is set is refused with a toast, not queued.
			if(mIsInShowPlacement){
				showPopupMessage("TapJoyView haven't close compeletely",TapjoyDefine.WAIT_TIME_SHORT);				
			}else{
				
				String placementName = msg.obj.toString();
				// The video placement is shown from its preloaded instance, while any other name
				// builds and requests a new placement. Both paths set the flag first, so a repeat
				// request is refused, and re-send the stored user ID.
				if(placementName.equals(TapjoyDefine.PLACEMENT_AD_VIDEO)){
					setIsInShowPlacement(true);
					Tapjoy.setUserID(mUserId);
					showVideoPlayContent();	
				}else{					
					setIsInShowPlacement(true);
					Tapjoy.setUserID(mUserId);
					showPlacement(placementName);	
				}
			}
			break;
		case TapjoyDefine.EVENT_TRACK_PURCHASE:		
			
			// Expects "item|priceInCents" in msg.obj.
			trackPurchase(msg.obj.toString());
			break;
			
		case TapjoyDefine.EVENT_TRACK_USERPROPERTIES:			
			// Expects "index|value" in msg.obj, with an index from the TRACK_USERPROPERTIES
			// constants.
			trackUserProperties(msg.obj.toString());
			break;
					
		case TapjoyDefine.EVENT_SHOW_AWARD:			
			showPopupMessage(msg.obj.toString(),TapjoyDefine.WAIT_TIME_MIDDLE);
			break;				

		default:			
			break;
		}
	}

	private static void setIsInShowPlacement(boolean b) {
		mIsInShowPlacement = b;
	}

	private static void showVideoPlayContent() {
		
        // Content must be both available and ready. Otherwise the flag is cleared at once, because
        // no dismissal callback will follow to clear it.
        if (videoShowPlacement.isContentAvailable()) {
            if (videoShowPlacement.isContentReady()) {
            	showPopupMessage("Loading video...", TapjoyDefine.WAIT_TIME_MIDDLE);                    
                videoShowPlacement.showContent();
            }else {
    			showPopupMessage("Video not ready to show",TapjoyDefine.WAIT_TIME_SHORT);
    			setIsInShowPlacement(false);
            }

        } else {            
			showPopupMessage("No video to show",TapjoyDefine.WAIT_TIME_SHORT);
			setIsInShowPlacement(false);
        }
        
	}
	
	private static void videoPreLoading() {
		
        // Each call replaces the previous video placement with a new one and requests its content.
        // A later showVideoPlayContent then either finds it ready or reports that it is not.
        videoShowPlacement = new TJPlacement(mContext, TapjoyDefine.PLACEMENT_AD_VIDEO, new TJPlacementListener() {
		
					
			@Override
			public void onRewardRequest(TJPlacement placement,
					TJActionRequest request, String itemId, int quantity) {
				Log.d(TAG, "onRewardRequest: " + placement.getName());	
				
			}

			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Log.d(TAG, "onRequestSuccess: " + placement.getName());													
                if (!placement.isContentAvailable()) {
                    Log.d(TAG, "No content available for Video");
                }
			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d(TAG, "onRequestFailure: " + placement.getName());
				
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement,
					TJActionRequest request, String productId) {

				Log.d(TAG, "onPurchaseRequest: " + placement.getName());				
				
			}

			@Override
			public void onContentShow(final TJPlacement placement) {
					Log.d(TAG, "onContentShow: " + placement.getName());				
				
				}
												

			@Override
			public void onContentReady(TJPlacement placement) {
				Log.d(TAG, "onContentReady: " + placement.getName());							
				
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {

				Log.d(TAG, "onContentDismiss: " + placement.getName());
                // The verifier hashes the app name, user ID, placement name and a fixed secret,
                // concatenated in that order. The receiver can check it by building the same
                // string.
                if (placement.getName().equals(TapjoyDefine.PLACEMENT_AD_VIDEO)) {
                    
					// Signed reward notice passed on to the Lua side
					String verifier = EncryptUtil.sha256Encode("zombiecorps" + mUserId + placement.getName()
							+ "YOUR_REWARD_SECRET");					

					JSONObject obj = new JSONObject();
					JSONObject data = new JSONObject();
					try {
						obj.put("result", FacebookDefine.RESULT_SUCCESS);
						data.put("appname", "zombiecorps");
						data.put("uid", mUserId);
						data.put("placement", placement.getName());
						data.put("verifier", verifier);
						obj.put("data", data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The event name sent is the decimal text of EVENT_AD_AWARD, "15004", with the
					// JSON object as its data.
					utility.nativeSetEventToLua(String.valueOf(TapjoyDefine.EVENT_AD_AWARD), obj.toString());				
					
				}
				// After each dismissal the flag is cleared and a new video placement is requested,
				// so the next show finds new content loading or loaded.
				setIsInShowPlacement(false);
				Tapjoy.setUserID(mUserId);
				videoPreLoading();				
			}							
			
		});                  
		
        videoShowPlacement.requestContent();
	}

	

	private static void showPlacement(String placementName) {

		// A new placement is built on every show request. onContentReady shows it as soon as it
		// loads, so display is driven by callbacks rather than by the caller.
		offerWallPlacement = new TJPlacement(mContext, placementName, new TJPlacementListener() {
		
					
			@Override
			public void onRewardRequest(TJPlacement placement,
					TJActionRequest request, String itemId, int quantity) {
				Log.d(TAG, "onRewardRequest: " + placement.getName());	
				
			}

			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Log.d(TAG, "onRequestSuccess: " + placement.getName());						
									
                // Without content the flag is cleared here, because no dismissal will follow.
                if (!placement.isContentAvailable()) {
                    showPopupMessage("No content available for FreeGold", TapjoyDefine.WAIT_TIME_SHORT);
                    setIsInShowPlacement(false);
                } else {
                	showPopupMessage("Loading Offer...", TapjoyDefine.WAIT_TIME_LONG);                              	
                	
                }
			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d(TAG, "onRequestFailure: " + placement.getName());
				
				showPopupMessage("List loaded",TapjoyDefine.WAIT_TIME_SHORT);
				setIsInShowPlacement(false);
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement,
					TJActionRequest request, String productId) {

				Log.d(TAG, "onPurchaseRequest: " + placement.getName());				
				
			}

			@Override
			public void onContentShow(final TJPlacement placement) {
					Log.d(TAG, "onContentShow: " + placement.getName());					
					showPopupMessage("FreeGold List load OK",TapjoyDefine.WAIT_TIME_SHORT);															
				
				}
												

			@Override
			public void onContentReady(TJPlacement placement) {
				Log.d(TAG, "onContentReady: " + placement.getName());							
				placement.showContent();
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {

				Log.d(TAG, "onContentDismiss: " + placement.getName());				
				
				showPopupMessage("Checking for reward...",TapjoyDefine.WAIT_TIME_SHORT);
				
                // Only the Zombie_Offerwall placement produces an award notice. Other names, such
                // as Main Menu, just clear the flag.
                if (placement.getName().equals(TapjoyDefine.PLACEMENT_OFFERWALL)) {
                    
					// Signed reward notice passed on to the Lua side
					String verifier = EncryptUtil.sha256Encode("zombiecorps" + mUserId + placement.getName()
							+ "YOUR_REWARD_SECRET");					

					JSONObject obj = new JSONObject();
					JSONObject data = new JSONObject();
					try {
						obj.put("result", FacebookDefine.RESULT_SUCCESS);
						data.put("appname", "zombiecorps");
						data.put("uid", mUserId);
						data.put("placement", placement.getName());
						data.put("verifier", verifier);
						obj.put("data", data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					utility.nativeSetEventToLua(String.valueOf(TapjoyDefine.EVENT_AD_AWARD), obj.toString());				
					
				}
				setIsInShowPlacement(false);
			}				
			
		});                  
		
		offerWallPlacement.requestContent();
	}

	/**
	 * "gem_pack|199" passes gem_pack as the item with a price of 1.99 USD. Fewer than two fields
	 * only logs an error, and a non-numeric price throws.
	 */
	private static void trackPurchase(String params) {
		
		Log.d(TAG, "trackPurchase: " + params);
		
		String[] arr = params.split("\\|");
		
		if(arr.length > 1){
					
			double price  = Double.parseDouble(arr[1]) / 100;
			
			Tapjoy.trackPurchase(arr[0], "USD", price, null);
			
		}else{
			Log.e(TAG, "trackPurchase params error !");
		}
		
	}

	private static void trackUserProperties(String params) {
		
		Log.d(TAG, "trackUserProperties: " + params);
		if (params == null || params.equals("")) {
			Log.e(TAG, "setUserProperties params error !");
			return;
		}

		String[] arr = params.split("\\|");
		if(arr.length < 2){
			Log.e(TAG, "setUserProperties params error !");
			return;
		}
		// parseInt throws NumberFormatException on a non-numeric index.
		int index = Integer.parseInt(arr[0]);
		
		String value = arr[1];
		switch (index) {
		
		case TapjoyDefine.TRACK_USERPROPERTIES_UID:		
			// Only the first UID starts video preloading. Later UIDs only update Tapjoy's user ID
			// and mUserId, which the award verifier uses.
			if(mUserId.equals("")){
				Tapjoy.setUserID(value);
				videoPreLoading();
			}else{
				Tapjoy.setUserID(value);
			}
			mUserId = value;
			break;

		case TapjoyDefine.TRACK_USERPROPERTIES_LEVEL:		
			// The level value must be numeric, or parseInt throws.
			Tapjoy.setUserLevel(Integer.parseInt(value));
			break;
			
		default:
			// Any other index, e.g. "2|5000" for gold, becomes cohort variable 2 with the value
			// "5000".
			Tapjoy.setUserCohortVariable(index, arr[1]);						
			break;
		}
	}
	
	/**
	 * onStart and onStop both use the activity stored by init.
	 */
	public static void onStart() {
		Tapjoy.onActivityStart(mActivity);

	}

	public static void onStop() {
		Tapjoy.onActivityStop(mActivity);		
	}
	
	/**
	 * Maps view type codes to labels for the log. An unknown code is labelled with its number.
	 */
	public static String getViewName(int type) {
		String name;
		switch (type) {
		case 0:
			name = "event";
			break;
		case 1:
			name = "offer wall ad";
			break;
		case 2:
			name = "other ad";
			break;
		default:
			name = "undefined type: " + type;
			break;
		}
		return name;
	}
		
	/**
	 * Posts to the UI thread so that callers on any thread can show a toast. waitTime only chooses
	 * between the two toast lengths.
	 */
	private static void showPopupMessage(final String text,final int waitTime) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(mActivity.getApplicationContext(),
						text, waitTime > TapjoyDefine.WAIT_TIME_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}			
		});
	}

}
