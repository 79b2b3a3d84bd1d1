/*
 * Shows the preference screen from R.xml.setting, loads saved values into Setting, and binds three
 * entries: the cache entry shows the cache size and clears it on click, while the network and
 * theme check boxes write their state into Setting and save it.
 */
package com.zentetec.humor;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.meltario.logic.Logic;
import com.meltario.model.Setting;

public class Settings extends PreferenceActivity {
	Context context;
	String PREFS_NAME = "setting";
	Preference deleteCache;
	Preference mailtoauthor;
	CheckBoxPreference networkPrefrence;
	CheckBoxPreference themePrefrence;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		// Logic's static context is set before any Logic call in this method.
		Logic.c = this.context;
		addPreferencesFromResource(R.xml.setting);
		
		// Settings must be loaded first, because the check boxes below are set from
		// Setting.autoConnect and Setting.theme.
		Setting.LoadSetting(this);//加载设置
		deleteCache = findPreference("emptycache");
		deleteCache.setSummary(Logic.getCacheSize()/1000 + "KB");
		deleteCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Logic.clearCache();
				// The summary is worked out again after clearing, so the size shown is the cache
				// as it is afterwards.
				deleteCache.setSummary(Logic.getCacheSize()/1000 + "KB");
				// Returning false leaves the click unhandled, so the preference's default click
				// handling still runs.
				return false;
			}
		});
		networkPrefrence = (CheckBoxPreference) findPreference("network");
		networkPrefrence.setChecked(Setting.autoConnect);
		networkPrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Both branches copy the box's current state into the Setting field and save it,
				// so the stored value follows the box.
				if(!networkPrefrence.isChecked())
				{
					networkPrefrence.setChecked(false);
					Setting.autoConnect = false;
					Setting.saveSetting(Settings.this);
				}
				else {
					networkPrefrence.setChecked(true);
					Setting.autoConnect = true;
					Setting.saveSetting(Settings.this);
				}
				return true;
			}
		});
		
		themePrefrence = (CheckBoxPreference) findPreference("theme");
		themePrefrence.setChecked(Setting.theme);
		themePrefrence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if(!themePrefrence.isChecked())
				{
					themePrefrence.setChecked(false);
					Setting.theme = false;
					Setting.saveSetting(Settings.this);
				}
				else {
					themePrefrence.setChecked(true);
					Setting.theme = true;
					Setting.saveSetting(Settings.this);
				}
				return true;
			}
		});
	}
}
