package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.meltario.model.Setting;

import org.junit.Test;

public class LaunchTest extends HumorTestBase {

	@Test
	public void startSavesSettingsCreatesTablesAndOpensHumor() {
		launch();
		assertTrue(start.isFinishing());
		SharedPreferences pref = humor.getSharedPreferences("setting", 0);
		assertEquals(32, pref.getString("userid", "").length());
		assertEquals(Setting.userid, pref.getString("userid", null));
		assertEquals(humor.getString(R.string.defaultusername), pref.getString("name", null));
		assertNotNull(Setting.wifi);
		assertEquals(5, humor.jokeListAdapter.getCount());
	}
}
