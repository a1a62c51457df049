/*
 * A ScrollView whose Pullable checks follow its scroll offset: pull-down only at the very top,
 * pull-up once getScrollY reaches the first child's height minus this view's measured height; with
 * a 1500 px child in a 600 px view, pull-up is allowed from 900 onward.
 */
package com.finance.ryhui.shangla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView
 * 
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context) {
		super(context);
	}

	/**
	 * 滚动到顶端时可以下拉
	 */
	@Override
	public boolean canPullDown() {
		// A scroll offset of 0 means the content is not scrolled down at all.
		if (getScrollY() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 滚动到底部时为上 ，表示可以上拉
	 */
	@Override
	public boolean canPullUp() {
		// getChild返回的是ScrollView里面的ViewGroup，有一个孩子。然后调用他的getHeight()， View的getHeight()返回
		// 的是自己的高，也就是scrollview里面的ViewGroup的高，//而getMeasuredHeight返回的是ScrollView的高
		// 当整个ScrollView滚动的内容的高在数值上等于被一个View包裹时的高度时，可以上拉加载更多
		return getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
	}

}
