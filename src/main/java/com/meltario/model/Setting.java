/*
 * Keeps app settings in static fields shared across the process and mirrors them to the private
 * "setting" preferences file. LoadSetting reads each stored value with a default, then calls
 * saveSetting. As a result, defaults chosen on the first run are written back and reused after
 * that.
 */
package com.meltario.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import com.zentetec.humor.R;
import com.meltario.logic.Logic;

public class Setting {
	
	
	
	public static String wifi = null;
	
	// setting
	public static boolean theme = false; 
	public static boolean autoConnect = true;
	/**
	 * Neither LoadSetting nor saveSetting reads or writes this value, and the same holds for wifi
	 * and email.
	 */
	public static long contentVersion = -1;
	public static String imei = null;
	public static String name = null;
	public static String email = null;
	public static String userid = null;
	public static String PREFS_NAME = "setting";

	
	public static void LoadSetting(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The default argument is evaluated before getString is called, so genUserID runs on every
		// load even when an id is already stored.
		userid = pref.getString("userid", Logic.genUserID());
		name = pref.getString("name", activity.getText(R.string.defaultusername).toString());
		imei = pref.getString("imei", telephonyManager.getDeviceId());
		autoConnect = pref.getBoolean("autoconnect", true);
		// The fallback here is true, unlike the field's initial value of false.
		theme = pref.getBoolean("theme", true);
		
		saveSetting(activity);
	}

	public static void saveSetting(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("userid", userid);
		editor.putString("imei", imei);
		editor.putString("name", name);
		editor.putBoolean("autoconnect", autoConnect);
		editor.putBoolean("theme", theme);
		editor.commit();
	}

	
}
