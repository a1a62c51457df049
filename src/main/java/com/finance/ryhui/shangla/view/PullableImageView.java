/*
 * An ImageView whose Pullable checks always return true, so a container consulting them may begin
 * a pull-down refresh or pull-up load at any time.
 */
package com.finance.ryhui.shangla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可下拉的ImageView
 *
 */
public class PullableImageView extends ImageView implements Pullable{

	public PullableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableImageView(Context context) {
		super(context);
	}

	@Override
	public boolean canPullDown() {
		return true;
	}

	@Override
	public boolean canPullUp() {
		return true;
	}

}
