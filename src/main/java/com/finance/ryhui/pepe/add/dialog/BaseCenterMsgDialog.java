/*
 * Builds a centred confirm dialog from dialog_center_msg. The setters only store the title,
 * content and listener. initView copies them into tv_title and tv_content and wires tv_ok and
 * tv_cancel, and onStart sizes the window.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;

/**
 * A centred message dialog: title, content, an OK button that calls the BaseListener (or just
 * closes the dialog when there is none) and a cancel button that closes it. The setters return
 * the dialog so calls can be chained; set them before show().
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseCenterMsgDialog extends BaseDialog {

	private String title;
	private String content;
	private BaseListener baseListener;

	public static BaseCenterMsgDialog newInstance() {
		return new BaseCenterMsgDialog();
	}

	public BaseCenterMsgDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public BaseCenterMsgDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public BaseCenterMsgDialog setBaseListener(BaseListener baseListener) {
		this.baseListener = baseListener;
		return this;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The width is 80% of the screen's pixel width, cut down to an int: on a screen 1080 px
		// wide the dialog is 864 px wide.
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	@Override
	public int getResId() {
		return R.layout.dialog_center_msg;
	}

	@Override
	protected void initView(ViewGroup root) {
		TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
		// A title or content left unset is shown as an empty string, so the dialog can be used
		// with only one of them.
		tvTitle.setText(title == null ? "" : title);
		tvContent.setText(content == null ? "" : content);
		// Unlike BaseBottomDialog, this code finds tv_ok and tv_cancel without a null check, so
		// dialog_center_msg must contain both.
		root.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, OK does not dismiss the dialog: the listener receives the
				// clicked view and must close the dialog itself if it should go away.
				if (baseListener != null) {
					baseListener.setOnClickListner(v);
				} else {
					dismiss();
				}
			}
		});
		root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
