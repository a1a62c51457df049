/*
 * Receives JPush broadcasts and reacts by action. Registration, notification-received, rich-push
 * and connection-change events are only logged. Custom messages are also re-broadcast when NewMain
 * reports it is in the foreground, and an opened notification decides which screens to start. Each
 * onReceive call first stores the context, Preferences and RyhuiApp instances in fields, which
 * login_again and start rely on, so those two need onReceive to have run first. Activities are
 * started with FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an Activity.
 */
package com.android.ryhui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.base.utils.ExampleUtil;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.ListViewActivity;
import com.finance.ryhui.pepe.activity.NewMain;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.finance.ryhui.pepe.activity.NewUserRedPacketActivity2;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private Context context;
	private Preferences preferences;
	private RyhuiApp application;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		preferences = Preferences.getInstance(context);
		application = RyhuiApp.getInstance();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// The extra is JSON text from the push payload; a missing "type" or "investtype" key
			// makes getString throw, which is caught below, so no screen is opened in that case.
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject obj;
			try {
				obj = new JSONObject(extra);
				// The defaults stay empty when the extra is exactly "{}", which routes to the
				// final else branch; for example, extra "{}" gives status "", matching neither "2"
				// nor "1".
				String status = "";
				String investtype = "";
				if ("{}".equals(extra)) {
				} else {
					status = obj.getString("type");
					investtype = obj.getString("investtype");
				}
				Intent i ;
				// For type "2", when Constants.isLogin equals 1, gesture unlock opens carrying the
				// received extras plus "tuisong". Otherwise the main tabs open, with the
				// red-packet screen started on top of them.
				if (status.equals("2")) {
					if( Constants.isLogin==1){
						 i = new Intent(context, UnlockGesturePasswordActivity.class);
						// Writes into the bundle received with the broadcast, so the started
						// activity gets every JPush extra as well as this key.
						bundle.putString("tuisong", status);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}else {
						i = new Intent(context, MainTabsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						Intent intent1 = new Intent(context, NewUserRedPacketActivity2.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
					}
				} else if (status.equals("1")) {
					if ("1".equals(investtype)) {
						 i = new Intent(context, MainTabsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);

						i = new Intent(context, ListViewActivity.class);
						i.putExtra("type", investtype);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else {
						 i = new Intent(context, MainTabsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						Intent intent2 = new Intent(context, ListViewActivity.class);
						intent2.putExtra("type", investtype);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}

				} else {
					// For any other type, a non-empty saved username and password lead to gesture
					// unlock; otherwise start() resets the session. Either way, the main tabs are
					// then opened with index 1.
					String username= preferences.getLoginUsername();
					String  password = preferences.getLoginPassword();
					if (username.length() > 0 && password.length() > 0) {
						login_again();
					} else {
						start();
					}
					i = new Intent(context, MainTabsActivity.class);
					bundle.putInt("index", 1);
					i.putExtras(bundle);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	/**
	 * Marks first running and opens gesture unlock.
	 */
	public void login_again() {
		// Unlike start(), this leaves Constants.isLogin and the stored password untouched.
		preferences.setFirstRunning(true);
		Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
		context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	/**
	 * Resets the session: opens the main tabs (in a new task, as a receiver has none), sets the
	 * first-running flag and Constants.isLogin to 1, clears custId, blanks the stored password,
	 * then removes all activities tracked by the application.
	 */
	public void start() {
		preferences.setFirstRunning(true);
		Intent intent = new Intent(context, MainTabsActivity.class);
		context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Constants.isLogin = 1;
		Constants.custId = null;
		preferences.setLoginPassword("");
		// Runs after this method's own startActivity call; onReceive then starts the main tabs
		// again with index 1.
		application.removeAllActivity();
	}
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each known key is read with the getter matching its type: an int for the notification id
		// and a boolean for the connection flag. The extra JSON is split into one line per key.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is logged and skipped rather than parsed; invalid JSON only logs
				// an error and keeps the lines already appended.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// send msg to NewMain
	private void processCustomMessage(Context context, Bundle bundle) {
		if (NewMain.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.yunmo.mypushdemo.permission.JPUSH_MESSAGE");
			msgIntent.putExtra("message", message);
			// The "extras" entry is added only when the text parses to a JSON object with at least
			// one key; a parse failure drops just the extras, and the message broadcast is still
			// sent.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}
}
