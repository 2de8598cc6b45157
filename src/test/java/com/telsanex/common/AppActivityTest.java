/*
 * Checks that starting the activity joins utility to it, makes the shared handler on the main
 * looper and initialises each SDK, seen through the active Facebook session and the log lines the
 * SDK classes write.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;

import org.junit.Test;

public class AppActivityTest extends GameTest {

	@Test
	public void startJoinsUtilityAndInitialisesEveryManager() {
		assertSame(activity, utility.activity);
		assertSame(activity, utility.ctx);
		// Equal loopers show the handler was built on the thread running onCreate.
		assertEquals(activity.getMainLooper(), utility.handler.getLooper());
		assertTrue(Session.getActiveSession() != null);
		assertTrue(logs("FlurryAgent").contains("init YOUR_FLURRY_API_KEY log false"));
		assertTrue(logs("Tapjoy").contains("connect YOUR_TAPJOY_SDK_KEY {TJC_OPTION_ENABLE_LOGGING=true}"));
		assertTrue(logs("Chartboost").contains("startWithAppId YOUR_CHARTBOOST_APP_ID"));
		assertTrue(logs("MobileAppTracker").contains("init YOUR_MAT_ADVERTISER_ID"));
	}
}
