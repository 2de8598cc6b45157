/*
 * Checks what MATAnalytics hands MobileAppTracker, read back from its log: user id and event name,
 * a purchase with its item, revenue from cents and a fresh reference each time, a stage level, and
 * at start the advertising id and a session.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MATAnalyticsTest extends GameTest {

	private static List<String> measured() {
		// Keeps only measured events, dropping init and setup lines.
		return logs("MobileAppTracker").stream().filter(m -> m.startsWith("measureEvent")).toList();
	}

	@Test
	public void eventsAreMeasuredForTheUserAndAnEmptyStringIsRefused() {
		send(MATAnalyticsDefine.EVENT_ANALYTICS, "u1|Tutorial Complete");
		send(MATAnalyticsDefine.EVENT_ANALYTICS, "u1|Purchase|gem|499");
		send(MATAnalyticsDefine.EVENT_ANALYTICS, "u1|Purchase|gem|499");
		send(MATAnalyticsDefine.EVENT_ANALYTICS, "u2|Stage 1 Complete|1");
		// An empty string measures nothing: four lines stay for five sends.
		send(MATAnalyticsDefine.EVENT_ANALYTICS, "");
		List<String> measured = measured();
		assertNotEquals("each purchase has its own reference", measured.get(1), measured.get(2));
		String purchase = "measureEvent Purchase items=[gem] revenue=4.99 currency=USD ref=<id> user u1";
		assertEquals(Arrays.asList("measureEvent Tutorial Complete user u1", purchase, purchase,
				"measureEvent Stage 1 Complete level=1 user u2"),
				measured.stream().map(m -> m.replaceAll("ref=[-0-9a-f]{36} ", "ref=<id> ")).toList());
	}

	@Test
	public void startSetsTheAdIdAndResumeMeasuresASession() throws InterruptedException {
		// The advertising id arrives from another thread, so the test waits for its log line.
		idleUntil(() -> logs("MobileAppTracker").stream().anyMatch(m -> m.startsWith("setGoogleAdvertisingId")));
		assertTrue(logs("MobileAppTracker").stream().anyMatch(m -> m.matches("setGoogleAdvertisingId [-0-9a-f]{36} false")));
		assertTrue(logs("MobileAppTracker").contains("measureSession"));
	}
}
