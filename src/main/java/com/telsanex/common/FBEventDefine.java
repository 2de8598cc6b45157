/*
 * Message codes that FBEventManager.onHandleMessage turns into Facebook app events.
 */
package com.telsanex.common;

public class FBEventDefine {
    public static final int EVENT_CREATE_CHARACTER				= 17001; 
    public static final int EVENT_TUTORIAL_COMPLETE				= 17002;
    public static final int EVENT_FIRST_STAGE_COMPLETE			= 17003;
    public static final int EVENT_PURCHASE						= 17004;
}
