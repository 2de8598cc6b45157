/*
 * Sends one event with a parameter and one missing its value, then pauses and stops; Flurry's log
 * must show only the first, inside a session ended at stop.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class FlurryAnalyticsTest extends GameTest {

	@Test
	public void eventIsLoggedInTheSessionAndOneWithoutValueIsDropped() {
		send(FlurryAnalytics.EVENT_FLURRY_ANALYTICS, "Level Up|level|3");
		send(FlurryAnalytics.EVENT_FLURRY_ANALYTICS, "Level Up|level");
		controller.pause().stop();
		assertEquals(Arrays.asList("init YOUR_FLURRY_API_KEY log false", "session start YOUR_FLURRY_API_KEY",
				"logEvent Level Up {level=3}", "session end YOUR_FLURRY_API_KEY"), logs("FlurryAgent"));
	}
}
