/*
 * Checks what a launch through Start leaves behind: saved settings, empty tables when offline, the
 * home page listed and stored when the server answers, and an offline state when it does not.
 * launch runs Start's 300 ms splash and then builds Humor from the intent that Start sent.
 */
package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.meltario.logic.DataBase;
import com.meltario.model.Joke;
import com.meltario.model.Setting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends HumorTestBase {

	@Test
	public void startSavesSettingsCreatesTablesAndOpensHumor() {
		// stayOffline keeps this launch from fetching anything, so both tables exist but hold no
		// rows.
		stayOffline();
		launch();
		assertTrue(start.isFinishing());
		SharedPreferences pref = humor.getSharedPreferences(Setting.PREFS_NAME, 0);
		// A 32-character user id is generated and saved, and it matches Setting.userid.
		assertEquals(32, pref.getString("userid", "").length());
		assertEquals(Setting.userid, pref.getString("userid", null));
		assertEquals(humor.getString(R.string.defaultusername), pref.getString("name", null));
		assertNotNull(Setting.wifi);
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getCnt("alljokes"));
		assertEquals(0, db.getCnt("starjokes"));
	}

	@Test
	public void homePageIsFetchedStoredAndListedAtStart() {
		launch();
		// The home page's five jokes are both listed and stored, and the status reads the online
		// text, "@" and the wifi value.
		assertEquals(5, humor.jokeListAdapter.getCount());
		assertEquals("Homework", ((Joke) humor.jokeListAdapter.getItem(0)).title);
		assertEquals(5, new DataBase(RuntimeEnvironment.getApplication()).getCnt("alljokes"));
		assertEquals(humor.getString(R.string.online) + "@" + Setting.wifi, humor.txtStatus.getText().toString());
	}

	@Test
	public void serverDownShowsATipAndOffline() {
		// The server is stopped before the launch, so the app shows the cannotconnect toast and
		// the offline status, and the list stays empty.
		server.stop();
		launch();
		assertEquals(humor.getString(R.string.cannotconnect), ShadowToast.getTextOfLatestToast());
		assertEquals(humor.getString(R.string.offline), humor.txtStatus.getText().toString());
		assertEquals(0, humor.jokeListAdapter.getCount());
	}
}
