/*
 * Holds the message code that routes to MATAnalytics and the event names that measureEvent
 * compares against the second field of its parameter string.
 */
package com.telsanex.common;

public class MATAnalyticsDefine {

	public static final int EVENT_ANALYTICS = 14001;

	public static final String NAME_PURCHASE = "Purchase";
	public static final String NAME_TUTORIAL_COMPLETE = "Tutorial Complete";
	public static final String NAME_STAGE_1_COMPLETE = "Stage 1 Complete";
	public static final String NAME_CHARACTER_CREATION = "Character Creation";

}
