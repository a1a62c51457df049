/*
 * About screen that checks for an app update, then downloads and installs it. checkVersion starts
 * a background thread that fetches update info from Constants.HOST plus the serverurl string and
 * parses it with UpdateInfoParser. The thread then sends message 1 to mHandler, which runs
 * checkVerion on the main thread with the shared updateInfo. checkVerion compares the installed
 * version against the server's and offers either a required upgrade, an optional one, or a "no new
 * version" notice. Choosing upgrade calls showProgressNoti, which downloads the APK into APK_PATH
 * under a progress notification and opens the installer.
 */
package com.finance.ryhui.pepe.activity;

import com.finance.ryhui.pepe.Constants;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ryhui.pepe.bean.UpdateInfo;
import com.android.ryhui.pepe.bean.UpdateInfoParser;
import com.finance.ryhui.pepe.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MoreAboutActivity extends BaseActivity {
	private TextView tv_banben;
	private Context context;
	private UpdateInfo updateInfo;
	/**
	 * Download folder on external storage, created on demand by showProgressNoti.
	 */
	String APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/ekatong/";
	/**
	 * True from the start of a download until its success or failure callback runs.
	 */
	private boolean isDownload;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * Message 1 means updateInfo has just been parsed and is not null.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				checkVerion();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more_about);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		setTitle("关于");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			showDialogText("你好吗", "好", "不好");
			break;
		}
	}

	/**
	 * Public with a View parameter, which lets it serve as a layout click handler.
	 */
	public void checkVersion(View view) {
		checkVersionTask();
	}

	private void checkVersionTask() {
		// The blocking HttpURLConnection runs on its own thread, because Android does not allow
		// network calls on the main thread.
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {

					URL url = new URL(Constants.HOST + getString(R.string.serverurl));
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Gives up connecting after 5000 ms, and the IOException branch then logs it.
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					// Only a 200 reply is parsed. Any other code, or a null parse result, ends the
					// check with no dialog.
					if (code == 200) {


						InputStream is = conn.getInputStream();
						updateInfo = UpdateInfoParser.getUpdateInfo(is);
						is.close();
						if (updateInfo != null) {
							mHandler.sendEmptyMessage(1);
						}

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					System.out.println("Url错误");

				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("网络错误");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on every caught exception, so the connection is always
					// released.
					if (conn != null) {
						conn.disconnect();
					}
				}
			};
		}.start();
	}

	private void checkVerion() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		// Two tiers. First, the installed versionName truncated to an int is compared with the
		// server versionCode: "2.3" gives 2, and a server value of 3 shows the required dialog,
		// whose negative button finishes this screen. Otherwise the installed versionCode is
		// compared with the server version and may show an optional dialog. If neither is older,
		// the "no new version" dialog is shown.
		if (getVersionCode() < updateInfo.getVersionCode()) {
			dialog.setTitle("更新提醒：");
			dialog.setMessage(updateInfo.getDescription());
			dialog.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					showProgressNoti(updateInfo.getApkurl());

				}
			});
			dialog.setNegativeButton("退出程序", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();

				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
		} else if (getVersion() < updateInfo.getVersion()) {
			dialog.setTitle("更新提醒：");
			dialog.setMessage(updateInfo.getDescription());
			dialog.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					showProgressNoti(updateInfo.getApkurl());

				}
			});
			// The "later" button only closes the dialog and keeps the current version.
			dialog.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.show();

		} else {
			showDialog(getString(R.string.check_no_version), false);
		}
	}


	private int getVersionCode() {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			System.out.println(packageInfo.versionName);
			// Parses versionName as a float and truncates it, so "2.9" becomes 2. A
			// NameNotFoundException leaves the result at 0.
			versionCode =(int) Float.parseFloat(packageInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}
	private int getVersion() {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			System.out.println(packageInfo.versionCode);
			// Returns the integer versionCode from the manifest, or 0 if the package is not found.
			versionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	private void showProgressNoti(String url) {
		isDownload = true;
		File dir = new File(APK_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		final NotificationManager mNotiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle("融益汇")
				.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.icon_main_p)
				.setTicker("开始下载").setOngoing(true);
		HttpUtils http = new HttpUtils();
		// Uses the last URL segment as the file name, so ".../app.apk" is saved as APK_PATH +
		// "app.apk".
		final String path = url.substring(url.lastIndexOf("/") + 1);
		// In the xUtils download call, the two flags turn resume on and automatic renaming off, so
		// the target path is fixed.
		http.download(url, APK_PATH + path, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				builder.setContentText("准备下载").setProgress(0, 0, false).setOngoing(false);
				// Every update uses notification id 5, so each one replaces the same notification
				// instead of adding another.
				mNotiMgr.notify(5, builder.build());
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress updates use only DEFAULT_LIGHTS, so each tick does not repeat the sound
				// and vibration of the first notice.
				builder.setProgress((int) total, (int) current, false).setContentText("正在下载")
						.setDefaults(Notification.DEFAULT_LIGHTS);
				mNotiMgr.notify(5, builder.build());
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// With resume on, a file that is already fully downloaded comes back as a failure
				// with this message. That case is treated as complete and is installed. Any other
				// message is shown as a failed download.
				if (msg.equals("maybe the file has downloaded completely")) {
					File file = new File(APK_PATH, path);
					builder.setContentText("下载完成").setContentIntent(notificationIntent(file))
							.setDefaults(Notification.DEFAULT_SOUND);
					intallApk(file);
				} else {
					builder.setContentText("下载失败").setDefaults(Notification.DEFAULT_SOUND);
				}
				mNotiMgr.notify(5, builder.build());
				isDownload = false;
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File f = new File(APK_PATH, path);
				// The result file is renamed to the fixed target before the notification's tap
				// action is pointed at it.
				responseInfo.result.renameTo(f);
				builder.setContentText("下载完成").setContentIntent(notificationIntent(f))
						.setDefaults(Notification.DEFAULT_ALL);
				mNotiMgr.notify(5, builder.build());
				Toast.makeText(context, "下载成功,替换安装", Toast.LENGTH_SHORT).show();
				intallApk(f);
				isDownload = false;
			}

		});
	}

	private PendingIntent notificationIntent(File f) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		// The tap action opens the APK with the package-archive MIME type; FLAG_UPDATE_CURRENT
		// reuses any existing matching PendingIntent and updates it.
		PendingIntent p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		return p;
	}

	/**
	 * Opens the downloaded file by VIEW intent with the APK MIME type, which hands it to the
	 * system package installer.
	 */
	private void intallApk(File f) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		startActivityForResult(intent, 0);

	}

}
