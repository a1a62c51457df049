/*
 * Shows one-button and two-button confirmation popups. Each inflates its layout into a full-screen
 * PopupWindow anchored to a view in the activity. Button clicks are routed to a BtnClickInterface
 * callback, and the popup is then dismissed. The width and height arguments do not affect the
 * window size, which is always full-screen.
 */
package com.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

public class CustomDialog {
	// 单按钮的窗口
	public static void showSingleDialog(final Activity activity, int parentId,
			int location, int width, int height, String message, String title,
			final BtnClickInterface click) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogInfoView = inflater.inflate(R.layout.single_btn_dialog,
				null);
		TextView dialog_title = (TextView) dialogInfoView
				.findViewById(R.id.dialog_title);
		TextView dialog_message = (TextView) dialogInfoView
				.findViewById(R.id.dialog_message);
		Button dialog_ensure_btn = (Button) dialogInfoView
				.findViewById(R.id.dialog_ensure_btn);

		final PopupWindow infoWindow = new PopupWindow(dialogInfoView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		infoWindow.setTouchable(true);
		infoWindow.setOutsideTouchable(false);
		// The text is set after the popup is shown. The views are live, so the text still shows.
		infoWindow.showAtLocation((View) activity.findViewById(parentId), location, 0, 0);
		
		

		dialog_ensure_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it still sees the popup on screen.
				click.onEnsureBtnClick();
				infoWindow.dismiss();
			}
		});
		dialog_message.setText(message);
		dialog_title.setText(title);
	}

	// 双按钮的窗口
	public static void showDoubleDialog(final Activity activity, int parentId,
			int location, int width, int height, String message, String title,
			String cancel, final BtnClickInterface click) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogInfoView = inflater.inflate(R.layout.double_btn_dialog,
				null);
		TextView dialog_message = (TextView) dialogInfoView
				.findViewById(R.id.dialog_message);
		Button dialog_ensure_btn = (Button) dialogInfoView
				.findViewById(R.id.dialog_ensure_btn);
		dialog_message.setText(message);
		Button dialog_cancel_btn = (Button) dialogInfoView
				.findViewById(R.id.dialog_cancel_btn);
		dialog_cancel_btn.setText(cancel);
		final PopupWindow infoWindow = new PopupWindow(dialogInfoView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// An empty background drawable, together with focusable, lets the popup close on the back
		// key or an outside touch. Closing that way calls neither callback.
		infoWindow.setBackgroundDrawable(new BitmapDrawable());
	    infoWindow.setFocusable(true);
	    infoWindow.setTouchable(true);
		infoWindow.setOutsideTouchable(true);
		// The y offset of 6 shifts this popup slightly from the spot where the single dialog is
		// placed.
		infoWindow.showAtLocation((View) activity.findViewById(parentId), location, 0,
				6);
		dialog_ensure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onEnsureBtnClick();
				infoWindow.dismiss();
			}
		});

		dialog_cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onCancelBtnClick();
				infoWindow.dismiss();
			}
		});
	}

	/**
	 * The single-button dialog calls only onEnsureBtnClick, but implementers must still provide
	 * onCancelBtnClick.
	 */
	public interface BtnClickInterface {//接口
		void onEnsureBtnClick();

		void onCancelBtnClick();
	}
}
