/*
 * Checks how TapjoyManager turns game events into Tapjoy calls, read from the log lines Tapjoy
 * writes: user level, cohort variables and user id from the user properties event, placements
 * shown for that user, purchases converted from cents, and award texts shown as toasts. An
 * offerwall or video placement answers the game with an award record carrying a fixed 64-hex-digit
 * verifier, and a shown video is requested again afterwards. Bad parameters are refused with an
 * error line under tag Tapjoy.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tapjoy.TJPlacement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TapjoyManagerTest extends GameTest {

	/**
	 * The award answer: event 15004 with app name, user u1, placement and the verifier expected
	 * for that placement.
	 */
	private static String award(String placement, String verifier) {
		return "15004 {\"result\":0,\"data\":{\"appname\":\"zombiecorps\",\"uid\":\"u1\",\"placement\":\""
				+ placement + "\",\"verifier\":\"" + verifier + "\"}}";
	}

	@Test
	public void userPropertiesSetLevelAndCohortAndRefuseAnEmptyString() {
		// First field 0 sets the user level from the second; 3 sets cohort variable 3 to 500.
		send(TapjoyDefine.EVENT_TRACK_USERPROPERTIES, "0|12");
		send(TapjoyDefine.EVENT_TRACK_USERPROPERTIES, "3|500");
		send(TapjoyDefine.EVENT_TRACK_USERPROPERTIES, "");
		assertTrue(logs("Tapjoy").containsAll(Arrays.asList("setUserLevel 12", "setUserCohortVariable 3 500")));
		assertTrue(logs("tag Tapjoy").contains("setUserProperties params error !"));
	}

	@Test
	public void offerwallIsShownAndItsAwardSentWhenClosed() {
		// First field -1 sets the user id that showContent and the award's uid then carry.
		send(TapjoyDefine.EVENT_TRACK_USERPROPERTIES, "-1|u1");
		send(TapjoyDefine.EVENT_SHOW_PLACEMENT, TapjoyDefine.PLACEMENT_OFFERWALL);
		assertTrue(logs("Tapjoy").contains("showContent Zombie_Offerwall user u1"));
		assertEquals(Collections.singletonList(award(TapjoyDefine.PLACEMENT_OFFERWALL,
				"939b67dc54365761341eb703b5b8f0aebbd7527a376cc1782a0d47780f13bf80")), ShadowUtility.received);
	}

	@Test
	public void userIdPreloadsTheVideoWhichIsShownAwardedAndPreloadedAgain() {
		// Resets the static user id, so this test's u1 is a new id whatever an earlier test left.
		ReflectionHelpers.setStaticField(TapjoyManager.class, "mUserId", "");
		send(TapjoyDefine.EVENT_TRACK_USERPROPERTIES, "-1|u1");
		// Setting the id requests the video placement exactly once.
		assertEquals(1, Collections.frequency(logs("Tapjoy"), "requestContent Mission_Complete"));
		send(TapjoyDefine.EVENT_SHOW_PLACEMENT, TapjoyDefine.PLACEMENT_AD_VIDEO);
		assertEquals(Collections.singletonList(award(TapjoyDefine.PLACEMENT_AD_VIDEO,
				"1c5dd4ccf5257461004297de4a74839486a33193b74d55a8e43b2709c5d99435")), ShadowUtility.received);
		// After showing and awarding, the placement is requested again for the next view.
		assertEquals(2, Collections.frequency(logs("Tapjoy"), "requestContent Mission_Complete"));
	}

	@Test
	public void placementWithNoContentLetsTheNextOneShow() {
		// A placement with no content must not block the next show of the same placement.
		TJPlacement.sHasContent = false;
		send(TapjoyDefine.EVENT_SHOW_PLACEMENT, TapjoyDefine.PLACEMENT_MAINMENU);
		TJPlacement.sHasContent = true;
		send(TapjoyDefine.EVENT_SHOW_PLACEMENT, TapjoyDefine.PLACEMENT_MAINMENU);
		assertTrue(logs("Tapjoy").stream().anyMatch(m -> m.startsWith("showContent Main Menu")));
	}

	@Test
	public void purchaseIsTrackedInDollarsAndRefusedWithoutPrice() {
		// 499 cents is tracked as 4.99 USD; with no price nothing is tracked and an error is
		// logged.
		send(TapjoyDefine.EVENT_TRACK_PURCHASE, "gem|499");
		send(TapjoyDefine.EVENT_TRACK_PURCHASE, "gem");
		List<String> tracked = logs("Tapjoy");
		assertTrue(tracked.contains("trackPurchase gem 4.99 USD"));
		assertEquals(1, tracked.stream().filter(m -> m.startsWith("trackPurchase")).count());
		assertTrue(logs("tag Tapjoy").contains("trackPurchase params error !"));
	}

	@Test
	public void awardTextShowsAsAToast() {
		send(TapjoyDefine.EVENT_SHOW_AWARD, "You won 5 gems");
		assertEquals("You won 5 gems", ShadowToast.getTextOfLatestToast());
	}
}
