package com.telsanex.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.facebook.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as Android would, with the game's native side and Facebook's servers stood in. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowUtility.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startGame() {
		// Static state outlives a test, so it is reset before each one.
		ShadowUtility.received.clear();
		FacebookServers.serve("1001", "[]");
		Session session = Session.getActiveSession();
		if (session != null) {
			// Clears the cached token too; otherwise a login from an earlier test would reopen at
			// start.
			session.closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is needed by DeviceGetInfo; UtilityTest revokes it in its test.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** What the game's Lua side does: an event with its parameters, then the main thread runs. */
	protected static void send(int eventType, String params) {
		// The game passes the event type as a decimal string.
		utility.EventTracking(String.valueOf(eventType), params);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds: answers that other threads post. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s. It returns quietly on timeout and leaves the
		// caller's assert to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** The messages logged under a tag, oldest first. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
