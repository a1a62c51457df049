/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), not served from a
 * package registry that runs here. Analytics only reports screen sessions to the vendor's service,
 * so the session calls record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
