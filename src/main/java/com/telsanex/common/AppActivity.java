/*
 * Joins the static utility class and the six managers to this activity when it is created, then
 * relays Android's lifecycle calls to the managers that take them. One Handler, made in onCreate
 * and kept in utility.handler, is shared: each message it gets is offered to all seven receivers
 * in turn, so every receiver also sees messages meant for the others. utility's fields and the
 * handler are set before any manager's init, since FacebookManager receives the handler as an
 * argument.
 */
package com.telsanex.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The activity Android starts: joins utility to the managers, shows the game view and forwards
 * the lifecycle.
 */
public class AppActivity extends Activity {

	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		utility.activity = this;
		utility.ctx = this;
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so its messages are handled there.
		utility.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				utility.onHandleMessage(msg);
				FacebookManager.onHandleMessage(msg);
				FlurryAnalytics.onHandleMessage(msg);
				MATAnalytics.onHandleMessage(msg);
				TapjoyManager.onHandleMessage(msg);
				ChartboostManager.onHandleMessage(msg);
				FBEventManager.onHandleMessage(msg);
			}
		};

		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		setContentView(mGLSurfaceView);

		String appId = getString(R.string.app_id);
		FacebookManager.init(this, this, utility.handler, savedInstanceState, getString(R.string.app_name), appId);
		FlurryAnalytics.init(this);
		MATAnalytics.init(this, this);
		TapjoyManager.init(this, this);
		ChartboostManager.init(this, mGLSurfaceView);
		FBEventManager.init(this, appId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FacebookManager.onStart();
		FlurryAnalytics.onStart();
		TapjoyManager.onStart();
		ChartboostManager.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MATAnalytics.onResume();
		ChartboostManager.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FacebookManager.onStop();
		FlurryAnalytics.onStop();
		TapjoyManager.onStop();
		ChartboostManager.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChartboostManager.onDestroy();
		FacebookManager.destroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// True means ChartboostManager consumed the press by closing what it showed; only false
		// lets the activity go back as usual.
		if (!ChartboostManager.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
