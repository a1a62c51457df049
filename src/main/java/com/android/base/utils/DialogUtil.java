package com.android.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's custom dialogs from a layout and sizes them to the screen.
 */
public class DialogUtil {

	/**
	 * A dialog in the given style whose content is the given layout.
	 */
	public static Dialog createDialog(Context context, int layoutResId, int styleResId) {
		Dialog dialog = new Dialog(context, styleResId);
		dialog.setContentView(layoutResId);
		return dialog;
	}

	/**
	 * Centres the dialog, as wide as the screen less the margin (a dimension resource) on each
	 * side, and as high as its content.
	 */
	public static void setDialogParams(Activity activity, Dialog dialog, int marginResId) {
		setDialogParams(activity, dialog, marginResId, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * As above, with a fixed height in pixels.
	 */
	public static void setDialogParams(Activity activity, Dialog dialog, int marginResId, int height) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int margin = activity.getResources().getDimensionPixelSize(marginResId);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = dm.widthPixels - 2 * margin;
		params.height = height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
