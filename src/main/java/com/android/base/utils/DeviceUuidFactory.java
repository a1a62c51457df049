/*
 * Gives a per-device identifier and a device description string. getKey tries three sources in
 * order, stopping at the first that is not empty: the telephony device id, a key file on external
 * storage, and a new random UUID, which is then written to that file. The result is cached in a
 * static field for the rest of the process.
 */
package com.android.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceUuidFactory {
	public static final String SDK_FILE_NAME = "key.ryhui";
	public static final String SDK_DIR_NAME = "/ryhui/files/";
	/**
	 * Process-wide cache; once it is not empty, every call returns it at once without touching the
	 * system.
	 */
	private static String KEY = null;

	public static String getKey(Context context) {
		if (!TextUtils.isEmpty(KEY)) {
			return KEY;
		}

		try {
			final String android_hardwareid = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			KEY = android_hardwareid;

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(KEY)) {
			return KEY;
		}

		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + SDK_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File config = new File(dir, SDK_FILE_NAME);

		if (config.exists()) {
			BufferedReader ois = null;
			FileReader fr = null;
			try {
				fr = new FileReader(config);
				ois = new BufferedReader(fr);
				// Only the first line of the file is used as the key.
				KEY = ois.readLine();
			} catch (Exception e) {
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
					}
				}
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException e) {
					}
				}
			}
		}

		if (!TextUtils.isEmpty(KEY)) {
			return KEY;
		}

		// Reached only when both earlier sources gave nothing. Failures to write are swallowed, so
		// this UUID is still returned, but a later process will make a different one.
		KEY = UUID.randomUUID().toString();

		// Deleting first means an existing but empty or unreadable file is replaced instead of
		// appended to.
		if (config.exists()) {
			config.delete();
		}
		try {
			config.createNewFile();
			BufferedWriter oos = null;

			try {
				oos = new BufferedWriter(new FileWriter(config));
				oos.write(KEY);
			} catch (Exception e) {
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e1) {
		}

		return KEY;
	}

	/**
	 * @return 生成设备信息
	 */
	public static String getDevice(Context context) {
		// Fields are joined by "#;#", with an empty field before the release, for example
		// "key#;#MODEL#;#DISPLAY#;##;#10".
		StringBuilder sb = new StringBuilder();
		sb.append(DeviceUuidFactory.getKey(context));
		sb.append("#;#");
		sb.append(android.os.Build.MODEL);// 型号
		sb.append("#;#");
		sb.append(android.os.Build.DISPLAY);// 机器识别号
		sb.append("#;#");
		sb.append("#;#");
		sb.append(android.os.Build.VERSION.RELEASE);
		return sb.toString();
	}
}
