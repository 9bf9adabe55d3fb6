/*
 * Static handle on the private "pelteto" preferences file. init must run before getSharedPref,
 * which returns null until then.
 */
package com.pelteto.mobile.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings ("sessionId", "userinfo"), filled from the application.
 */
public class Storage {
	public static SharedPreferences sharedPref;

	public static void init(Context context) {
		sharedPref = context.getSharedPreferences("pelteto", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSharedPref() {
		return sharedPref;
	}
}
