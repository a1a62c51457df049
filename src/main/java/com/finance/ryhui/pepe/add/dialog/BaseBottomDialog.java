/*
 * Builds a bottom-sheet style dialog from the dialog_bottom layout. onStart pins the window to the
 * bottom edge at full width and content height, and initView wires the optional tv_cancel view to
 * dismiss.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.finance.ryhui.pepe.R;

/**
 * A dialog along the bottom of the screen, as wide as the screen; its cancel button closes it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseBottomDialog extends BaseDialog {

	public static BaseBottomDialog newInstance() {
		return new BaseBottomDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height follows the content, so the sheet grows with whatever the layout holds.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	@Override
	public int getResId() {
		return R.layout.dialog_bottom;
	}

	@Override
	protected void initView(ViewGroup root) {
		View cancel = root.findViewById(R.id.tv_cancel);
		// A layout without tv_cancel is accepted; the dialog then has no close button of its own.
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
