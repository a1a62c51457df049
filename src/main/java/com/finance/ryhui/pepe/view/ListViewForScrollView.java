package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.util.AttributeSet;

/** The same list as MeaListview (full height inside a scroll view), under the name the detail page's layout uses. */
public class ListViewForScrollView extends MeaListview {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
