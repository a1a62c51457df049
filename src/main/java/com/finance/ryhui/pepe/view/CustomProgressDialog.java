/*
 * Builds the loading dialog entirely in code: the private constructor lays out a padded
 * FrameLayout holding a ProgressBar, and createDialog is the only way to obtain one.
 */
package com.finance.ryhui.pepe.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small loading dialog: a spinner on a rounded dark panel, without a title bar.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context);
		// Must run before setContentView, as Android refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// 16dp of padding, e.g. 32px at density 2.0.
		int pad = (int) (16 * density);

		FrameLayout panel = new FrameLayout(context);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 0xcc makes the panel about 80% opaque black.
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		panel.setBackgroundDrawable(bg);
		panel.addView(new ProgressBar(context));

		setContentView(panel);
		Window window = getWindow();
		if (window != null) {
			// The window's own background is cleared so only the rounded panel shows.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// A tap outside the panel does not dismiss it.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
