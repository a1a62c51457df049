/*
 * Launch screen that either shows a paged guide or, after a short delay, sends the user on. Each
 * launch compares the installed versionCode with the one stored in preferences; a cleared
 * first-run flag or a different version shows the four-page guide. Otherwise message 1 fires after
 * 1500 ms and sends the user to the gesture unlock screen when a username and password are stored,
 * or to the main tabs as logged out. The current version is saved on every launch, so the next
 * launch compares against it.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;
import com.finance.ryhui.pepe.view.viewpager.CirclePageIndicator;

public class WelcomActivity extends BaseActivity {
	private Context context;
	private TextView copyright;
	/** CirclePageIndicator控件 */
	private CirclePageIndicator mIndicator;
	/** 第几个引导页 */
	private int currentPosition = 0;
	private TextView tv_version;
	private ImageView welcom_bg;

	/**
	 * The splash background doubles as the first guide page, and the last entry's page carries the
	 * welcom_last_view overlay.
	 */
	private int[] images = { R.drawable.welcom_bg, R.mipmap.icon_guide1,
			R.mipmap.icon_guide2, R.mipmap.icon_guide3 };

	/**
	 * Delay in milliseconds before message 1 routes the user on.
	 */
	private long time = 1500L;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 0 hides the splash image and texts to reveal the pager beneath; any other
			// message checks the stored credentials.
			if (msg.what == 0) {
				welcom_bg.setVisibility(View.GONE);
				copyright.setVisibility(View.GONE);
				tv_version.setVisibility(View.GONE);
			} else {
				String _username = preferences.getLoginUsername();
				String _password = preferences.getLoginPassword();

				// Both stored values must be non-null strings; a single empty one means start as
				// logged out.
				if (_username.length() > 0 && _password.length() > 0) {
					login_again();
				} else {
					start();
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcom_view);

		init();
	}

	private void init() {
		context = this;
		welcom_bg = (ImageView) findViewById(R.id.welcom_bg);
		copyright = (TextView) findViewById(R.id.copyright);
		tv_version = (TextView) findViewById(R.id.tv_version);

		boolean _isFirsetRun = preferences.getFirstRunning();
		int _cVersion = preferences.getProductVersion();
		int _lVersion = initVersion();
		int _product = getVersionCode();

		// Skips the guide only when the flag is set and the versions match; for example, stored 5
		// with installed 6 shows the guide.
		if (_isFirsetRun && _lVersion == _cVersion) {
			handler.sendEmptyMessageDelayed(1, time);// 发延时消息handleMessage
		} else {
			// The flag stays cleared until start or login_again sets it, so leaving during the
			// guide shows it again next launch.
			preferences.setFirstRunning(false);
			handler.sendEmptyMessageDelayed(0, 0L);
			initViewPager();
		}

		tv_version.setText("V"
				+ getResources().getString(R.string.text_version));
		// Saved after the comparison above so the next launch compares against this version.
		preferences.setProductVersion(_lVersion);
		preferences.setbigVersion(_product);

	}

	/****** 初始化ViewPager方法 *****/
	public void initViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

		ImageAdapter adapter = new ImageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);

		/** 配置圆点用于显示第几个引导页 */
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
		mIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {

						currentPosition = position;
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	/** 点击启动按钮的操作 **/
	public void start() {
		preferences.setFirstRunning(true);
		Intent intent = new Intent(context, MainTabsActivity.class);
		startActivity(intent);
		// Marks the session as logged out and clears the saved password before opening the main
		// tabs.
		Constants.isLogin = 1;
		Constants.custId = null;
		preferences.setLoginPassword("");
		finish();
		application.removeAllActivity();
	}

	public void login_again() {
		preferences.setFirstRunning(true);
		Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Has the single View parameter that an XML onClick attribute needs, and simply runs start.
	 */
	public void experience(View view) {
		start();
	}

	private int getVersionCode() {

		int versionCode = 0;
		PackageManager pm = this.getPackageManager();// 得到包管理器
		try {
			PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);// 得到包的相关信息
			System.out.println(packInfo.versionName);// 获取包名对应于清单文件中的versionName字段的值。
			// versionName "2.5" gives 2; only NameNotFoundException is caught, so a name that
			// doesn't parse as a float throws.
			versionCode = (int) Float.parseFloat(packInfo.versionName);// 转换成int型
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}

		return versionCode;

	}

	private int initVersion() {
		// 3 is returned only if the package lookup fails.
		int versionCode = 3;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/** 内部类实现适配器PagerAdapter */
	private class ImageAdapter extends PagerAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.viewpager_item, view,
					false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			RelativeLayout welcom_last_view = (RelativeLayout) imageLayout
					.findViewById(R.id.welcom_last_view);

			// With four images, only page index 3 shows the overlay.
			if (position == images.length - 1) {
				welcom_last_view.setVisibility(View.VISIBLE);
			} else {
				welcom_last_view.setVisibility(View.GONE);
			}

			ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// setBackground exists from API 16, so older systems fall back to
			// setBackgroundResource.
			if (Integer.parseInt(Build.VERSION.SDK) < 16) {
				imageView.setBackgroundResource(images[position]);
			} else {
				imageView.setBackground(getResources().getDrawable(
						images[position]));
			}
			// The inflated layout is returned as the page key, which isViewFromObject then matches
			// by equals.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null leaves no adapter state for the pager to save or restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
}
