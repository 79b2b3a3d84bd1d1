/*
 * Opens Settings from the list menu after some jokes have been viewed, uses its preferences, then
 * launches again to check that the saved choices take effect. clickPreference finds the row that
 * holds a preference in the list adapter, clicks it, and idles the main looper so the click
 * handlers run.
 */
package com.zentetec.humor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ListAdapter;

import com.meltario.logic.Cache;
import com.meltario.model.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends HumorTestBase {
	Settings settings;

	void clickPreference(String key) {
		ListAdapter items = settings.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Compares by identity to find the row holding that exact Preference object.
			if (items.getItem(i) == settings.findPreference(key)) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void settingsEmptyTheCacheAndSaveAutoConnectAndThemeForTheNextStart() {
		// Opens three jokes so the cache holds files, then goes back to the list.
		open(0);
		click(1);
		click(2);
		back();
		shadowOf(humor).clickMenuItem(R.id.itemSetting);
		settings = Robolectric.buildActivity(Settings.class, shadowOf(humor).getNextStartedActivity()).setup().get();
		shadowOf(getMainLooper()).idle();
		// The summary shows the cache size; after emptying it reads 0KB, and Cache.DIR holds no
		// files.
		assertEquals("1KB", settings.findPreference("emptycache").getSummary().toString());
		clickPreference("emptycache");
		assertEquals("0KB", settings.findPreference("emptycache").getSummary().toString());
		assertEquals(0, Cache.DIR.list().length);
		// Each click turns its preference to false in the stored preferences.
		clickPreference("network");
		clickPreference("theme");
		SharedPreferences pref = settings.getSharedPreferences(Setting.PREFS_NAME, 0);
		assertFalse(pref.getBoolean("autoconnect", true));
		assertFalse(pref.getBoolean("theme", true));
		back();
		assertEquals(Humor.LAYER_LIST, humor.curLayer);

		String userid = Setting.userid;
		// The next launch keeps the same user id, reads auto-connect and theme as false, starts
		// offline, and colors row 4's title with color_unread.
		launch();
		assertEquals(userid, Setting.userid);
		assertFalse(Setting.autoConnect);
		assertFalse(Setting.theme);
		assertEquals(humor.getString(R.string.offline), humor.txtStatus.getText().toString());
		assertEquals(JokeNodeView.color_unread, row(4).txtTitle.getCurrentTextColor());
	}
}
