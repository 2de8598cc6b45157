// Stand-in for the game's native library (the Cocos2d-x engine with Lua, a host program): a
// Robolectric shadow of utility's native methods that keeps what Java hands to the game.
package com.telsanex.common;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(utility.class)
public class ShadowUtility {
	/** Each call as "name value", e.g. "12007 {...}" for an event. */
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void nativeSetMachineCode(String str) {
		received.add("machineCode " + str);
	}

	@Implementation
	protected static void nativeSetPackageName(String str) {
		received.add("packageName " + str);
	}

	@Implementation
	protected static void nativeSetVersionName(String str) {
		received.add("versionName " + str);
	}

	@Implementation
	protected static void nativeSetEventToLua(String eventName, String eventData) {
		received.add(eventName + " " + eventData);
	}
}
