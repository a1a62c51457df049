package com.finance.ryhui.pepe.add.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the device the app runs on.
 */
public class SystemOSUtils {

	private static final String PREFS = "device";
	private static final String KEY_ID = "deviceUniqueId";

	/**
	 * A stable id for this device: the ANDROID_ID, or when the system gives none, a random UUID
	 * made once and kept in the app's preferences.
	 */
	public static String getDeviceUniqueID(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// fall back to the stored id
		}
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences spf = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		id = spf.getString(KEY_ID, null);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			spf.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
