/*
 * Launch activity: shows the full-screen splash layout, and 300 ms later loads settings, prepares
 * the database and records the Wi-Fi SSID, then opens Humor and finishes itself.
 */
package com.zentetec.humor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.meltario.logic.DataBase;
import com.meltario.model.Setting;

import net.youmi.android.AdManager;

public class Start extends Activity {
	Context context;
	String PREFS_NAME = "setting";
	LocationManager locationMgr;
	WifiManager wifiMgr;
	static{
		// Runs once, when the class is first loaded.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 60, false, "2.1");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.launch);
		Handler handler = new Handler();
		// A Handler made on the UI thread runs the task on that thread, so the setup in
		// splashhandler blocks the UI while it runs.
		handler.postDelayed(new splashhandler(), 300);
	}

	class splashhandler implements Runnable {

		public void run() {
			context = Start.this.getApplicationContext();
			initSettings();//加载设置
			initDataBase();//加载数据库
			initWifi();    //获取wifi SSID
			Intent mainIntent = new Intent(Start.this, Humor.class);
			Start.this.startActivity(mainIntent);
			// Finishing takes the splash off the back stack, so Back from Humor does not return to
			// it.
			Start.this.finish();
		}
	}
	
	void initWifi(){
		// Any exception is caught and printed, so a Wi-Fi failure does not stop the launch;
		// Setting.wifi may then keep its earlier value.
		try {
			wifiMgr =  (WifiManager)this.getSystemService(Context.WIFI_SERVICE);  
	        WifiInfo info = wifiMgr.getConnectionInfo();
	        Setting.wifi = info.getSSID();
	        Log.v("wifi",Setting.wifi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void initDataBase(){
		DataBase db = new DataBase(Start.this.getApplicationContext());
		db.initDatabase();
	}
	
	void initSettings(){
		Setting.LoadSetting(this);//加载设置
	}

	
}
