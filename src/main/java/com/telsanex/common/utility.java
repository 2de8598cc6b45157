/*
 * Static bridge between native code and Android. The Device* methods gather device and package
 * details and pass them to native setters, while openURL and EventTracking post messages to a
 * shared Handler. activity, ctx and handler must be assigned before these methods run.
 * onHandleMessage here handles only OPEN_URL, which opens the URL in a viewing activity.
 */
package com.telsanex.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.OpenUDID.OpenUDID_manager;

public class utility 
{
	static public Activity activity = null;
	static public Context ctx = null;
	public static final int OPEN_URL = 0x11;

	public static Handler handler = null; 

	public static void DeviceGetInfo() 
	{
		TelephonyManager tm=(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String udid =  OpenUDID_manager.getOpenUDID();
		// Builds a comma-separated key,value list such as
		// "IMEI,<udid>,systemversion,null,iso,us,operator,<name>". The first key's value is the
		// OpenUDID.
		String machineCode = "IMEI" + "," + udid;
		String softwareVersion = null;
		try {
			// A SecurityException leaves softwareVersion null, which is appended as the text
			// "null".
			softwareVersion = tm.getDeviceSoftwareVersion();
		} catch (SecurityException e) {
			// without phone state the version is sent as unknown, as when the phone has none
		}
		String sysversion = "systemversion" + "," + softwareVersion;
		machineCode += "," + sysversion;
		String iso = tm.getNetworkCountryIso();
		
		if ( iso != null )
		{
			machineCode += "," + 
					"iso" + "," +
					iso;
		}		
		String operator = tm.getNetworkOperatorName();
		
		if ( operator != null )
		{
			machineCode += "," + 
					"operator" + "," +
					operator;
		}
		// replace matches literal text, so only the two-character sequence backslash then slash is
		// removed.
		machineCode = machineCode.replace("\\/", "");
		nativeSetMachineCode( machineCode );
	}

	public static void DeviceGetPackageName() 
	{
		nativeSetPackageName( ctx.getPackageName() );
		nativeSetVersionName( getVersionName( ctx ));
	}


	public static void onHandleMessage(Message msg)
	{
		switch (msg.what) 
		{	
		case OPEN_URL:
			msg_openURL((String) msg.obj);
			break;

		default:
			break;
		}    	
	}

	public static void openURL(String str)
	{
		// Posting through the handler moves the work onto the handler's thread, which reaches
		// msg_openURL via onHandleMessage.
		Message msg = handler.obtainMessage(OPEN_URL, 1, 1, str);
		handler.sendMessage(msg);	
	}

	static public void msg_openURL(String str) 
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(str));
		try {
			// A URL that no installed app can open is logged and ignored.
			activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void EventTracking( String eventType, String params)
	{
		Log.d("tag EventTracking", "eventType = " + eventType + " params = " + params);
		if(eventType == null || eventType.equals("")){
			Log.e("tag EventTracking", "eventType error !");
			return;
		}
		Message msg = new Message();
		// eventType is the decimal message code, e.g. "14001" for analytics or "15003" for Tapjoy
		// user properties. A non-numeric value throws NumberFormatException.
		msg.what = Integer.parseInt(eventType);
		msg.obj = params;
		handler.sendMessage(msg);
	}

    
    public static String getVersionName(Context context){
		 // Returns an empty string if the package lookup fails.
		 String versionName = "";
		 try {
		 versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		 } catch (PackageManager.NameNotFoundException e) {

			 e.printStackTrace();
		 }
		 return versionName;
	}
    private static native void nativeSetMachineCode( String str );
	private static native void nativeSetPackageName( String str );
	private static native void nativeSetVersionName( String str );
	public static native void nativeSetEventToLua(String eventName, String eventData);
	
}
