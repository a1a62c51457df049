package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip that holds a row of tabs; the screen scrolls it to keep the chosen tab in
 * view. It shows no scroll bar.
 */
public class TabHorizontalScrollView extends HorizontalScrollView {

	public TabHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public TabHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
	}
}
