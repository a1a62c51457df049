/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which is not served from
 * any package registry we can reach. Push is a device service that needs the vendor's cloud, so
 * onResume/onPause have nothing to do here. The action and extra names are the broadcast names the
 * app's receiver (MyReceiver) compares against; an intent built with these constants reaches the
 * matching branch there.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private JPushInterface() {
	}

	/** Activity resumed: the push service keeps no per-screen state here. */
	public static void onResume(Context context) {
	}

	/** Activity paused: see onResume. */
	public static void onPause(Context context) {
	}
}
