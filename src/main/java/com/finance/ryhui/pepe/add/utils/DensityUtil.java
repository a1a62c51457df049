package com.finance.ryhui.pepe.add.utils;

import android.content.Context;

/**
 * Conversions between dp and pixels.
 */
public class DensityUtil {

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** The screen width in pixels. */
	public static int getwidthpx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
