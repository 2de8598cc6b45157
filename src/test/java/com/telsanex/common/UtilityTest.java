/*
 * Checks the utility entry points the game calls: EventTracking routes an event to its manager and
 * refuses an empty or null type, openURL starts a view intent, DeviceGetInfo sends one machine
 * code line whether or not phone state may be read, and DeviceGetPackageName sends the package and
 * version names.
 */
package com.telsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.Collections;

public class UtilityTest extends GameTest {

	@Test
	public void eventTrackingReachesTheManagerAndRefusesAnEmptyType() {
		// An event type owned by FacebookManager proves the call reaches a manager, which answers
		// with 12007.
		send(FacebookDefine.EVENT_CACHEPATH, "");
		assertEquals(1, ShadowUtility.received.size());
		assertTrue(ShadowUtility.received.get(0).startsWith("12007 "));

		utility.EventTracking("", "x");
		utility.EventTracking(null, "x");
		// An idle looper shows a refused type posts nothing to the main thread.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(2, Collections.frequency(logs("tag EventTracking"), "eventType error !"));
		assertEquals(1, ShadowUtility.received.size());
	}

	@Test
	public void openURLStartsAViewActivity() {
		utility.openURL("https://example.com/page");
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/page"), started.getData());
	}

	@Test
	public void deviceGetInfoHandsTheGameTheMachineCodeWithOrWithoutPhoneState() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceSoftwareVersion("7");
		phone.setNetworkCountryIso("fr");
		phone.setNetworkOperatorName("Carrier");
		utility.DeviceGetInfo();
		// One comma-joined line of name, value pairs; the value after IMEI is the OpenUDID id.
		assertEquals(Collections.singletonList("machineCode IMEI," + OpenUDID_manager.getOpenUDID()
				+ ",systemversion,7,iso,fr,operator,Carrier"), ShadowUtility.received);

		ShadowUtility.received.clear();
		// Without READ_PHONE_STATE only the software version turns to null; country and operator
		// are still read.
		phone.setReadPhoneStatePermission(false);
		utility.DeviceGetInfo();
		assertEquals(Collections.singletonList("machineCode IMEI," + OpenUDID_manager.getOpenUDID()
				+ ",systemversion,null,iso,fr,operator,Carrier"), ShadowUtility.received);
	}

	@Test
	public void deviceGetPackageNameHandsTheGameThePackageAndVersion() {
		utility.DeviceGetPackageName();
		// Package name and version name arrive as two answers, in that order.
		assertEquals(Arrays.asList("packageName com.telsanex.common", "versionName 1.0"), ShadowUtility.received);
	}
}
