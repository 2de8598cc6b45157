/*
 * Drives the Facebook SDK session and Graph requests for the game, and reports results through
 * utility.nativeSetEventToLua as JSON strings keyed by the FacebookDefine event code. init
 * restores or creates the active session, reopening it when a cached token was loaded, and chooses
 * a cache directory. onHandleMessage then routes each code to login, the friend list, the invite
 * or share dialogs, or a cache-path reply. Login is asynchronous: login arms a countdown, and the
 * shared SessionStatusCallback feeds each state change into onSessionStateChange. After the
 * counted callbacks, onSessionStateChange either fetches the user id or reports failure.
 */
package com.telsanex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
	private static final String TAG = "tag facebook"; 

	private static Activity mActivity;
	private static Context mContext;
	/**
	 * Stays empty until makeCacheDir runs from init; getCachePath reports RESULT_FAILD while it is
	 * empty.
	 */
	private static String mCachePath = "";
	private static String mAppName;

	/**
	 * Number of session callbacks still expected for the pending login. At 0, state changes that
	 * are not part of a login attempt are ignored.
	 */
	private static int mRequestLoginCount = 0;
	
    /**
     * One shared instance, so the removeCallback in onStop removes exactly the object that onStart
     * added.
     */
    private static final Session.StatusCallback statusCallback = new SessionStatusCallback();
	
    public static void init(Activity activity, Context context, Handler handler, Bundle savedInstanceState, String appname, String appid) {
        Log.d(TAG, "init");
    	
		mActivity = activity;
		mContext = context;
		mAppName = appname;
		
		// An already active session is kept as it is; only when none exists is one restored or
		// created, and makeCacheDir runs in both cases.
		Session session = Session.getActiveSession();
		if (session == null) {
			// Tries the state saved by onSaveInstanceState first; if nothing comes back, a fresh
			// session is made below.
			if (savedInstanceState != null) {
				session = Session.restoreSession(mContext, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(mContext);
			}
			Session.setActiveSession(session);
			// A token from an earlier login was loaded, so the session is opened at once. The
			// countdown is still 0, so the callbacks from this open are only logged.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(mActivity).setCallback(statusCallback));
			}
		}
		
		makeCacheDir();
    }
	
	public static void onHandleMessage(Message msg) {
		switch (msg.what) {
		case FacebookDefine.EVENT_LOGIN:
			login();
			break;
		case FacebookDefine.EVENT_GET_ALL_FRIENDS:
			getAllFriends();
			break;
		case FacebookDefine.EVENT_INVITE:
			// Payload formats: invite takes "title|message" and share takes
			// "name|description|link|picture".
			invite(msg.obj.toString());
			break;
		case FacebookDefine.EVENT_SHARE:
			share(msg.obj.toString());
			break;
		case FacebookDefine.EVENT_CACHEPATH:
			getCachePath();
			break;
		default:
			break;
		}
	}

	private static void login(){
        Log.d(TAG, "login");
    	
    	// Login completes after two session state callbacks
    	mRequestLoginCount = 2;
		
		Session session = Session.getActiveSession();
		// A session that exists but is neither open nor closed is opened directly, asking for
		// user_friends, which the me/friends request in getAllFriends needs. Otherwise
		// openActiveSession with login UI allowed builds and opens a new one.
		if (session != null && !session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(mActivity)
					.setPermissions(Arrays.asList("user_friends"))
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(mActivity, true, statusCallback);
		}
    }
    
	/**
	 * Trace: login sets the count to 2, the first state change takes it to 1 and does nothing, and
	 * the second takes it to 0 and decides the outcome. A null active session only logs and leaves
	 * the count untouched.
	 */
	private static void onSessionStateChange(final SessionState state, final Exception exception) {
		Session session = Session.getActiveSession();
		if(session == null){
			sessionIsNull();
			return;
		}
		// login
    	if (mRequestLoginCount > 0) {
    		mRequestLoginCount--;
    		if(mRequestLoginCount == 0){
    			// Success needs both an opened state and a non-empty access token; anything else
    			// sends the failure reply.
    			if (state.isOpened() && session.getAccessToken() != null && !session.getAccessToken().equals("")) {
    				getFacebookUserId(session);
    			} else {
    				loginFaild();
    			}
    		}
    	}
    }
	
	/**
	 * Sends an asynchronous GET for "me" with the id, name and picture fields. On success the
	 * callback hands {"result":0,"data":"<id>"} to the login event. A missing graph object or an
	 * empty id falls through to loginFaild. If building the JSON throws, the method returns
	 * without sending anything.
	 */
	private static void getFacebookUserId(final Session session) {
    	Request.Callback cb = new Request.Callback() {

			@Override
			public void onCompleted(Response response) {
				
				//Json keys: id, name, picture
				GraphObject graphOb = response.getGraphObject();
				
				if (graphOb != null) {
					
					String userId = graphOb.getProperty("id").toString();
					
					if (userId != null && !userId.equals("")) {
						try {
							
							JSONObject obj = new JSONObject();
							obj.put("result", FacebookDefine.RESULT_SUCCESS);
							obj.put("data", userId);
							
							utility.nativeSetEventToLua(String.valueOf(FacebookDefine.EVENT_LOGIN), obj.toString());
													
							Log.d(TAG, obj.toString());
							
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
						
						// Stops the callback here, so a successful reply is never followed by the
						// failure reply below.
						return;
						
					}
					
				}
				loginFaild();
			}
    		
    	};
    	
    	Bundle params = new Bundle();
        params.putString("fields", "id,name,picture");
        
		Request req = new Request(session, "me", params, HttpMethod.GET, cb);
		
    	RequestAsyncTask task = new RequestAsyncTask(req);
        task.execute();
        
    }

	/**
	 * The failure reply carries only {"result":1}, with no data field.
	 */
	private static void loginFaild(){
        Log.e(TAG, "loginFaild");
    	
		try {
			JSONObject obj = new JSONObject();
			obj.put("result", FacebookDefine.RESULT_FAILD);
			utility.nativeSetEventToLua(String.valueOf(FacebookDefine.EVENT_LOGIN), obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Needs an open session. It asks me/friends for the installed flag, id, name and a 64×64
	 * picture, and replies on EVENT_GET_ALL_FRIENDS with the data array or with a failure result.
	 */
	private static void getAllFriends(){
        Session session = Session.getActiveSession();
		
		if (session == null) {
        	sessionIsNull();
        	return;
        }

        if (!session.isOpened()) {
        	sessionIsNotOpen();
        	return;
        }

        Request.Callback callback = new Request.Callback() {

			@Override
			public void onCompleted(Response response) {

				GraphObject go = response.getGraphObject();
				if(go != null){
					// A missing "data" array sends RESULT_FAILD, as a failed request does below.
					JSONArray jsa = (JSONArray) go.getProperty("data");
					
					JSONObject obj = new JSONObject();
					
					if(jsa != null){
						try {
							obj.put("result", FacebookDefine.RESULT_SUCCESS);
							obj.put("data", jsa);
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}else{
						try {
							obj.put("result", FacebookDefine.RESULT_FAILD);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// JSONObject.toString escapes '/' as "\/"; this turns it back, so picture URLs
					// reach the receiver as plain text, for example "a\/b" becomes "a/b".
					String data = obj.toString().replace("\\/", "/");
					utility.nativeSetEventToLua(String.valueOf(FacebookDefine.EVENT_GET_ALL_FRIENDS), data);
				}else{
					// A response with no graph object, as from a failed request, gets a hand-built
					// {"result":1}.
					utility.nativeSetEventToLua(String.valueOf(FacebookDefine.EVENT_GET_ALL_FRIENDS),
							"{\"result\":" + FacebookDefine.RESULT_FAILD + "}");
				}
			}
        };
		
        Bundle params = new Bundle();
        params.putString("fields", "installed,id,name,picture.width(64).height(64)");
        
		Request req = new Request(session, "me/friends", params, HttpMethod.GET, callback);
        RequestAsyncTask task = new RequestAsyncTask(req);
        task.execute();
    }

	/**
	 * Opens the requests dialog for an open session. The outcome is shown only as a toast, and no
	 * event is sent back.
	 */
	private static void invite(final String params){
        Log.d(TAG, "invite");
    	
		Session session = Session.getActiveSession();
		if (session == null) {
        	sessionIsNull();
        	return;
        }

        if (!session.isOpened()) {
        	sessionIsNotOpen();
        	return;
        }

        if(params == null){
	    	Log.e(TAG, "params is null");
        	return;
        }
		
        Bundle bundle = new Bundle();

        String [] arr = params.split("\\|");
        
        // Both fields are used only when the payload has at least two '|' parts; for example, "Hi"
        // alone falls back to the app name and the default message.
        if(arr.length > 1){
	        bundle.putString("title", arr[0]);
	        bundle.putString("message", arr[1]);
        }else{
	        bundle.putString("title", mAppName);
	        bundle.putString("message", "Come on! Join with me in " + mAppName + ": very addictive game.");
        }
        
        WebDialog requestsDialog = (
	        new WebDialog.RequestsDialogBuilder(mContext, session, bundle))
	            .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	
	                public void onComplete(Bundle values, FacebookException error) {
	                    // values is null when the dialog ends without a result, so that case and a
	                    // reply with no "request" id both show the cancel toast.
	                    if (values == null) {
							Toast.makeText(mContext, FacebookDefine.request_cancel, Toast.LENGTH_SHORT).show();
	                    } else {
	                        String requestId = values.getString("request");
	                        if (requestId != null) {
								Toast.makeText(mContext, FacebookDefine.request_success, Toast.LENGTH_SHORT).show();
	                        } else {
								Toast.makeText(mContext, FacebookDefine.request_cancel, Toast.LENGTH_SHORT).show();
	                        }
	                    }   
                    }
	
	            })
	            .build();
        requestsDialog.show();
    }    

	/**
	 * Opens the feed dialog for an open session; a success toast appears only when a post_id comes
	 * back, and a cancel shows nothing.
	 */
	private static void share(final String params){
		Log.d(TAG, "share");
		
		Session session = Session.getActiveSession();
		if (session == null) {
			sessionIsNull();
			return;
		}

		if (!session.isOpened()) {
			sessionIsNotOpen();
			return;
		}

		if(params == null){
			Log.e(TAG, "params is null");
			return;
		}

		Bundle postParams = new Bundle();
		
		String [] arr = params.split("\\|");
		
		// Needs at least four '|' parts. With fewer, it only logs, and the dialog below still
		// opens with an empty parameter bundle.
		if(arr.length > 3){
			Log.e(TAG, arr[0]);
			Log.e(TAG, arr[1]);
			Log.e(TAG, arr[2]);
			postParams.putString("name", arr[0]);
			postParams.putString("description", arr[1]);
			postParams.putString("link", arr[2]);
			postParams.putString("picture", arr[3]);
		}else{
			Log.e(TAG, "Incorrect parameters !");
		}

		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(mContext, session, postParams)
			.setOnCompleteListener(new WebDialog.OnCompleteListener(){
	
				public void onComplete(Bundle values, FacebookException error) {
						if (values != null) {
								String postId = values.getString("post_id");
								if (postId != null) {
										// Share
										Toast.makeText(mContext, FacebookDefine.share_success, Toast.LENGTH_SHORT).show();
								}
						}
				}
				
		    }).build();

		feedDialog.show();
	}    

	/**
	 * Always includes the path as data; the result is RESULT_FAILD when makeCacheDir has not set a
	 * path, and slashes are unescaped as in getAllFriends.
	 */
	private static void getCachePath(){
        Log.d(TAG, "getCachePath");
    	
		int result = FacebookDefine.RESULT_SUCCESS;
		
		if(mCachePath.equals(""))
			result = FacebookDefine.RESULT_FAILD;
			
		try {
			JSONObject obj = new JSONObject();
			obj.put("result", result);
			obj.put("data", mCachePath);
			String data = obj.toString().replace("\\/", "/");
			utility.nativeSetEventToLua(String.valueOf(FacebookDefine.EVENT_CACHEPATH), data);
			Log.d(TAG, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    }
	
	/**
	 * Uses the app's external files directory when storage is mounted, and the internal files
	 * directory otherwise or when the external lookup throws. The path always ends in
	 * "/facebook/", and mkdirs creates any missing parent folders.
	 */
	private static void makeCacheDir(){
    	
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try {
				mCachePath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/facebook/";
			} catch (Exception e){
				mCachePath = mContext.getFilesDir().getAbsolutePath() + "/facebook/";
			}
			
		}else{ 
			mCachePath = mContext.getFilesDir().getAbsolutePath() + "/facebook/";
		}
		
		File file = new File(mCachePath);
		
		if(!file.exists()){
			file.mkdirs();
		}
    }
	private static void sessionIsNull(){
		Log.e(TAG, "session is null !");
	}
	
	private static void sessionIsNotOpen(){
		Log.e(TAG, "session is not open !");
	}

	public static void onStart(){
		Session session = Session.getActiveSession();
		if (session != null)
			session.addCallback(statusCallback);
	}
	
	public static void onStop(){
		Session session = Session.getActiveSession();
		if (session != null)
			session.removeCallback(statusCallback);
	}
	
	/**
	 * Forwards activity results so the session receives the outcome of the login screen it
	 * launched.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(mActivity, requestCode, resultCode, data);
	}
	
	/**
	 * Writes the session into the bundle that init later passes to Session.restoreSession.
	 */
	public static void onSaveInstanceState(Bundle outState){
		Session session = Session.getActiveSession();
		if (session != null)
			Session.saveSession(session, outState);
	}
	
	/**
	 * After close, a later login finds the session closed, so it goes through openActiveSession
	 * instead of reopening it.
	 */
	public static void destroy() {
		Session session = Session.getActiveSession();
		if (session != null)
			session.close();
	}
	
	private static class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.d(TAG, "SessionStatusCallback: state = " + state);
			// The session passed in is not used here; onSessionStateChange reads the active
			// session again itself.
			onSessionStateChange(state, exception);
		}
	}
    
}
