/*
 * Drives the Chartboost flow through the activity: the two locations cached at start, and a back
 * press that closes an interstitial or the more-apps page without ending the activity and gives
 * focus back to the game view; with nothing shown, the back press finishes the activity.
 */
package com.telsanex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.Arrays;

public class ChartboostManagerTest extends GameTest {

	/** Shows an impression, which takes the focus, and closes it with a back press. */
	private void showAndPressBack(int eventType, String closed) {
		View gameView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View impression = new View(activity);
		impression.setFocusable(true);
		activity.addContentView(impression, new ViewGroup.LayoutParams(1, 1));
		send(eventType, "");
		// Focus moves to the impression first, so the last check proves the game view took it
		// back.
		impression.requestFocus();

		activity.onBackPressed();
		idle();
		assertFalse(activity.isFinishing());
		assertTrue(logs("tag chartboost").contains(closed));
		assertTrue(gameView.isFocused());
	}

	@Test
	public void startCachesBothLocationsAndBackPressClosesWhatShows() {
		assertTrue(logs("Chartboost").containsAll(Arrays.asList("cacheInterstitial Main Menu", "cacheMoreApps Game Screen")));
		showAndPressBack(16001, "DID CLOSE INTERSTITIAL: Main Menu");
		showAndPressBack(16002, "DID CLOSE MORE APPS: Game Screen");
	}

	@Test
	public void backPressWithNothingShowingGoesBack() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
