/*
 * Static helpers for images. One sizes an ImageView from its bitmap's aspect ratio. One caches a
 * drawable resource as a JPEG on storage and returns its path. Two overloads start the pager
 * activity with a URL list and a starting position.
 */
package com.android.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ImageViewPagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class BitmapUtils {

	/**
	 * 设置bitmap图的宽高并加入拉伸效果
	 */
	public static void setViewParams(Context context, ImageView imageView,
			Bitmap bitmap) {
		int scrWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		Utils.showLog("scrWidth==" + scrWidth);
		Utils.showLog("srcHeight==" + srcHeight);
		// The height is fixed by a dimension resource; only the width follows the bitmap.
		int imgDefHeight = (int) context.getResources().getDimension(
				R.dimen.user_code_height);
		// Keeps the aspect ratio with integer division, truncated. For a 200x100 bitmap and a
		// height of 50, the width is 50*200/100 = 100. A zero-height bitmap throws
		// ArithmeticException here.
		int imgDefWidth = (imgDefHeight * scrWidth) / srcHeight;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgDefWidth, imgDefHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(layoutParams);
	}

	
	// 保存Bitmap到SD
	public static String getPath(Context context, int ResId) {
		Resources res = context.getResources();
		// The file name is fixed, so once the file exists, every later call returns it whatever
		// ResId is passed.
		String path = new FileUtils(context, 1).getDir()
				+ "share1.jpg";
		File file = new File(path);
		// The resource is decoded and written only when the file is absent. The path is returned
		// in both cases, even when the save did not produce a file.
		if (!file.exists()) {
			Bitmap bmp = BitmapFactory.decodeResource(res, ResId);
			new FileUtils(context, 1).saveBitmapInSD(
					"share1.jpg", bmp);
			bmp.recycle();
			bmp = null;
			System.gc();
		}
		return path;
	}

	// 选择图片浏览
	public static void startImagePagerActivity(Context context,
			Vector<HashMap<String, Object>> vecImg, int currItem) {
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < vecImg.size(); i++) {
				// Each map must hold its stored file name under "filepath". Constants.getImageUrl
				// turns that name into a full URL.
				String fname = (String) (vecImg.get(i).get("filepath"));
				urls.add(Constants.getImageUrl(fname));
		}
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		Bundle bundle = new Bundle();
		// The pager activity reads these two extras, "position" and "urls", so both overloads must
		// use the same keys.
		bundle.putInt("position", currItem);
		bundle.putStringArrayList("urls", urls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 网络图片浏览
	public static void startImagePagerActivity(Context context,
			ArrayList<String> urls, int currItem) {
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", currItem);
		bundle.putStringArrayList("urls", urls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
