package com.finance.ryhui.pepe;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.finance.ryhui.pepe.lockpwd.LockPatternUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RyhuiApp extends Application {

	private static RyhuiApp instance;

	/**
	 * The file the update APK is downloaded to and installed from.
	 */
	public static String path;

	private final List<Activity> activities = new ArrayList<Activity>();
	private LockPatternUtils lockPatternUtils;

	public static RyhuiApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getCacheDir();
		}
		dir.mkdirs();
		// Set before Constants loads: Constants.sdPath is built from it.
		path = new File(dir, "ryhui.apk").getAbsolutePath();
		Constants.initApp(this);
	}

	/**
	 * Tracks an activity so that removeAllActivity can close it. Activities already closed are
	 * dropped from the list.
	 */
	public void addActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (a.isFinishing() || a.isDestroyed()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every tracked activity.
	 */
	public void removeAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public LockPatternUtils getLockPatternUtils() {
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(this);
		}
		return lockPatternUtils;
	}
}
