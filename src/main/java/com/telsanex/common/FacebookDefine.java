/*
 * Constants shared with FacebookManager: result codes put into the JSON replies, message codes
 * matched against msg.what, and toast texts for the invite and share dialogs.
 */
package com.telsanex.common;

public class FacebookDefine {
	public static final int RESULT_SUCCESS		= 0; 
	public static final int RESULT_FAILD		= 1; 

	public static final int EVENT_LOGIN			= 12001; 
	public static final int EVENT_GET_ALL_FRIENDS	= 12004; 
	public static final int EVENT_INVITE		= 12005; 
	public static final int EVENT_SHARE			= 12006; 
	public static final int EVENT_CACHEPATH		= 12007;

	public static final String request_cancel	= "Request cancelled";
	public static final String request_success	= "The request has been sent";
	
	public static final String share_success	= "Successful Shared";
}
