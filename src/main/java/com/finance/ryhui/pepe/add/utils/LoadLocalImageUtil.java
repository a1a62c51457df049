package com.finance.ryhui.pepe.add.utils;

import android.content.Context;
import android.widget.ImageView;

import com.finance.ryhui.pepe.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal Image Loader.
 */
public class LoadLocalImageUtil {

	private static LoadLocalImageUtil instance;

	public static synchronized LoadLocalImageUtil getInstance() {
		if (instance == null) {
			instance = new LoadLocalImageUtil();
		}
		return instance;
	}

	/**
	 * Shows the image at uri (http(s), file://, content://, drawable://...) in imageView with the
	 * app's display options. Sets up the image loader first if the app has not.
	 */
	public void displayFromContent(String uri, ImageView imageView, Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			Constants.initImageLoader(context.getApplicationContext());
		}
		loader.displayImage(uri, imageView);
	}
}
