/*
 * Plays the Facebook flows as the game triggers them through utility events and checks the answers
 * the game receives in ShadowUtility.received. Login runs the real LoginActivity from the intent
 * the game started, ends its web dialog on a chosen redirect and hands the result back;
 * FacebookServers answers graph requests with the user id and friends list set by serve. Dialog
 * flows end the latest web dialog the same way and read the resulting toast, and app events are
 * flushed to check the body posted to Facebook.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.facebook.AppEventsLogger;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

public class FacebookManagerTest extends GameTest {

	/** Ends the latest web dialog on the address Facebook's page ends on. */
	private static WebView endDialog(String url) {
		// The web view is a private field of the dialog, so it is read by reflection.
		WebView view = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "webView");
		// Offering the redirect to the view's client makes the dialog finish as if Facebook's page
		// had navigated there.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		idle();
		return view;
	}

	/** The game asks for a login; the login page ends on pageEnd and its result comes back. */
	private void login(String pageEnd) throws InterruptedException {
		send(FacebookDefine.EVENT_LOGIN, "");
		// The login request leaves as a startActivityForResult; its intent is replayed into a
		// LoginActivity built here.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, request);
		// Without a calling package LoginActivity finishes at once instead of showing its page.
		shadowOf(page.get()).setCallingPackage(activity.getPackageName());
		page.setup();
		endDialog(pageEnd);
		ShadowActivity result = shadowOf(page.get());
		// Returns the login page's result code and intent to the game activity, as Android would
		// on finishing it.
		shadowOf(activity).receiveResult(request, result.getResultCode(), result.getResultIntent());
		idleUntil(() -> !ShadowUtility.received.isEmpty());
	}

	private void loginAccepted() throws InterruptedException {
		// The token T with 3600 seconds of validity opens the session; the user id then comes from
		// FacebookServers, 1001 from startGame.
		login("fbconnect://success#access_token=T&expires_in=3600");
	}

	@Test
	public void loginAnswersTheFacebookIdOrAFailure() throws InterruptedException {
		login("fbconnect://cancel");
		// Result 1 is a failure with no data; the accepted login answers 0 with the user id.
		assertEquals(Collections.singletonList("12001 {\"result\":1}"), ShadowUtility.received);
		ShadowUtility.received.clear();
		loginAccepted();
		assertEquals(Collections.singletonList("12001 {\"result\":0,\"data\":\"1001\"}"), ShadowUtility.received);
	}

	@Test
	public void loginIsKeptForTheNextStart() throws InterruptedException {
		loginAccepted();
		// Dropping the in-memory session leaves only what login stored, so the next activity must
		// restore it on its own.
		Session.setActiveSession(null);
		AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(Session.getActiveSession().isOpened());
		// No login page starts, so the session came back without asking the user again.
		assertNull(shadowOf(next).getNextStartedActivityForResult());
	}

	@Test
	public void friendsAreSentAfterLoginWithPlainSlashes() throws InterruptedException {
		send(FacebookDefine.EVENT_GET_ALL_FRIENDS, "");
		// Before login the friends request gets no answer at all.
		assertTrue(ShadowUtility.received.isEmpty());
		// The served list escapes slashes as JSON may; the answer must carry them as plain
		// slashes.
		FacebookServers.serve("1001", "[{\"id\":\"7\",\"picture\":{\"url\":\"https:\\/\\/pics\\/7.jpg\"}}]");
		loginAccepted();
		ShadowUtility.received.clear();
		send(FacebookDefine.EVENT_GET_ALL_FRIENDS, "");
		idleUntil(() -> !ShadowUtility.received.isEmpty());
		assertEquals(Collections.singletonList("12004 {\"result\":0,\"data\":[{\"id\":\"7\",\"picture\":{\"url\":\"https://pics/7.jpg\"}}]}"),
				ShadowUtility.received);
	}

	@Test
	public void inviteOpensTheRequestsDialogAndToastsItsEnd() throws InterruptedException {
		loginAccepted();
		// Two pipe-separated fields give the title and the message of the requests dialog.
		send(FacebookDefine.EVENT_INVITE, "Title|Message");
		endDialog("fbconnect://success?request=77&to=7");
		assertEquals(FacebookDefine.request_success, ShadowToast.getTextOfLatestToast());
		// With one field, the title is taken from app_name, as the URL the dialog loaded shows.
		send(FacebookDefine.EVENT_INVITE, "Join");
		WebView view = endDialog("fbconnect://cancel");
		assertEquals(FacebookDefine.request_cancel, ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.app_name), Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("title"));
	}

	@Test
	public void shareOpensTheFeedDialogEvenWithTwoFields() throws InterruptedException {
		loginAccepted();
		// Four fields: name, description, link and picture.
		send(FacebookDefine.EVENT_SHARE, "name|description|https://l.example|https://p.example/p.png");
		endDialog("fbconnect://success?post_id=5");
		assertEquals(FacebookDefine.share_success, ShadowToast.getTextOfLatestToast());
		Dialog posted = ShadowDialog.getLatestDialog();
		// With only two fields a parameter error is logged, yet a new feed dialog still opens and
		// shows.
		send(FacebookDefine.EVENT_SHARE, "name|description");
		assertTrue(logs("tag facebook").contains("Incorrect parameters !"));
		assertNotSame(posted, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cachePathIsSentAndTheFolderMade() {
		send(FacebookDefine.EVENT_CACHEPATH, "");
		// The files directory plus facebook/, with a trailing slash, is both answered and created.
		String path = activity.getFilesDir().getAbsolutePath() + "/facebook/";
		assertEquals(Collections.singletonList("12007 {\"result\":0,\"data\":\"" + path + "\"}"), ShadowUtility.received);
		assertTrue(new File(path).isDirectory());
	}

	@Test
	public void appEventsReachFacebookAfterAFlush() {
		// Runs the SDK's background work inline, so the flush posts before the assertions.
		Settings.setExecutor(Runnable::run);
		send(FBEventDefine.EVENT_CREATE_CHARACTER, "email");
		send(FBEventDefine.EVENT_TUTORIAL_COMPLETE, "u1");
		send(FBEventDefine.EVENT_FIRST_STAGE_COMPLETE, "3");
		// 499 is a price in cents: it must reach Facebook as 4.99 USD.
		send(FBEventDefine.EVENT_PURCHASE, "Gem pack|499");
		// One flush sends the events of all four sends in a single post.
		AppEventsLogger.newLogger(activity, activity.getString(R.string.app_id)).flush();
		idle();
		assertEquals(1, FacebookServers.posted.size());
		String posted = FacebookServers.posted.get(0);
		// The post goes to the activities edge of the app id taken from the app_id resource.
		assertTrue(posted.startsWith("/v2.2/YOUR_FACEBOOK_APP_ID/activities\n"));
		for (String event : new String[] {
				"\"_eventName\":\"fb_mobile_complete_registration\",", "\"fb_registration_method\":\"email\"}",
				"\"_eventName\":\"fb_mobile_tutorial_completion\",", "\"fb_content_id\":\"u1\"}",
				"\"_eventName\":\"fb_mobile_level_achieved\",", "\"fb_level\":\"3\"}",
				"\"_valueToSum\":4.99,\"fb_description\":\"Gem pack\",\"fb_currency\":\"USD\"}" }) {
			assertTrue(event, posted.contains(event));
		}
	}
}
