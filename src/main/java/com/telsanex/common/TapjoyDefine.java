/*
 * Shared constants for TapjoyManager: toast durations in milliseconds, placement names, message
 * codes for its handler, and the index keys of the user-property parameter string.
 */
package com.telsanex.common;

public class TapjoyDefine {

    /**
     * showPopupMessage shows a long toast only for values above WAIT_TIME_SHORT. So 2000 maps to a
     * short toast, and 4000 or 8000 to a long one.
     */
    public static final int WAIT_TIME_SHORT = 2000;
    public static final int WAIT_TIME_MIDDLE = 4000;
    public static final int WAIT_TIME_LONG = 8000;

    public static final String PLACEMENT_OFFERWALL = "Zombie_Offerwall";    
    public static final String PLACEMENT_AD_VIDEO = "Mission_Complete";  
    public static final String PLACEMENT_MAINMENU = "Main Menu";    

    public static final int EVENT_SHOW_PLACEMENT = 15001;
    public static final int EVENT_TRACK_PURCHASE = 15002;
    public static final int EVENT_TRACK_USERPROPERTIES = 15003;
    public static final int EVENT_AD_AWARD = 15004;
    public static final int EVENT_SHOW_AWARD = 15005;

    /**
     * Indexes other than -1 and 0 are passed to Tapjoy unchanged as cohort variable numbers, so 2
     * to 5 become cohort variables 2 to 5.
     */
    public static final int TRACK_USERPROPERTIES_UID = -1;
    public static final int TRACK_USERPROPERTIES_LEVEL = 0;
    public static final int TRACK_USERPROPERTIES_VIP = 1;
    
    public static final int TRACK_USERPROPERTIES_GOLD = 2;
    public static final int TRACK_USERPROPERTIES_POWER = 3;
    public static final int TRACK_USERPROPERTIES_PVPSCORE = 4;
    
    public static final int TRACK_USERPROPERTIES_HERONAME = 5;

}
