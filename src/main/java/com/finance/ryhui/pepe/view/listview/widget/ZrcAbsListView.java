package com.finance.ryhui.pepe.view.listview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose scroll callbacks name this class. ZrcListView builds its refresh and load-more
 * on the hooks below.
 */
public class ZrcAbsListView extends ListView {

	/**
	 * Scroll callbacks; scrollState 0 means the list has stopped.
	 */
	public interface OnScrollListener {
		void onScrollStateChanged(ZrcAbsListView view, int scrollState);

		void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private OnScrollListener mOnScrollListener;
	private AbsListView.OnScrollListener mPlainScrollListener;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public ZrcAbsListView(Context context) {
		super(context);
		init();
	}

	public ZrcAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZrcAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// One framework listener stays registered; the ones callers set are called from it.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(ZrcAbsListView.this, scrollState);
				}
				if (mPlainScrollListener != null) {
					mPlainScrollListener.onScrollStateChanged(view, scrollState);
				}
				onListScrollStateChanged(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(ZrcAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (mPlainScrollListener != null) {
					mPlainScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mPlainScrollListener = l;
	}

	/** The last scroll state reported by the list (0 idle, 1 touch, 2 fling). */
	protected int getScrollState() {
		return mScrollState;
	}

	protected void onListScrollStateChanged(int scrollState) {
	}

	/** Called on every scroll and every layout of the rows. */
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
