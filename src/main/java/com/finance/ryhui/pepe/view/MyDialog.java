package com.finance.ryhui.pepe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A centred dialog showing the given view in the given theme. A width or height above 0 sets that
 * size in pixels; 0 leaves the window's own size.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			if (width > 0) {
				params.width = width;
			}
			if (height > 0) {
				params.height = height;
			}
			window.setAttributes(params);
		}
	}
}
