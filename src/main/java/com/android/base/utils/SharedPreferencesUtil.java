/*
 * Creates one holder of the app's private preferences file, named by Constants.SharedName, on the
 * first getInstance call.
 */
package com.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.finance.ryhui.pepe.Constants;

/**
 * The app's shared preferences file, one instance per process.
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance;
	private final SharedPreferences spf;

	private SharedPreferencesUtil(Context context) {
		// The application context is used because the object outlives the caller in a static
		// field.
		spf = context.getApplicationContext().getSharedPreferences(Constants.SharedName, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads that both see null cannot each build an instance.
	 */
	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}
}
