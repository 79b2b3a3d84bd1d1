/*
 * Stand-in for the analytics SDK's MobclickAgent, which no registry here serves. It holds only the
 * members that the app calls and reports nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void update(Context context) {
	}
}
