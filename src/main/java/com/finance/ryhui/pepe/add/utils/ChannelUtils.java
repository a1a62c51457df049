package com.finance.ryhui.pepe.add.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.finance.ryhui.pepe.Constants;

/**
 * The distribution channel the app was built for.
 */
public class ChannelUtils {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	/**
	 * The manifest meta-data UMENG_CHANNEL, or Constants.channel (the official site) when the
	 * manifest has none.
	 */
	public static String getChannelNameCount(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				Object value = metaData.get(CHANNEL_KEY);
				if (value != null && value.toString().length() > 0) {
					return value.toString();
				}
			}
		} catch (Exception e) {
			// no meta-data: default channel
		}
		return Constants.channel;
	}
}
