package com.android.ryhui.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval ms once startAutoScroll is called,
 * going back to the first page after the last. It pauses while touched. A tap on a page calls the
 * OnPageClickListener with that page's position.
 */
public class AutoScrollViewPager extends ViewPager {

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager view, int position);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mInterval;
	private boolean mAutoScroll;
	private boolean mTouching;
	private OnPageClickListener mOnPageClickListener;
	private ScaledScroller mScroller;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mTap;

	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			if (!mAutoScroll) {
				return;
			}
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (!mTouching && count > 1) {
				int next = getCurrentItem() + 1;
				if (next >= count) {
					setCurrentItem(0, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		installScroller();
	}

	/** Starts moving one page every interval ms. */
	public void startAutoScroll(int interval) {
		mInterval = Math.max(1, interval);
		mAutoScroll = true;
		mHandler.removeCallbacks(mNextPage);
		mHandler.postDelayed(mNextPage, mInterval);
	}

	/**
	 * Makes the page-change animation factor times as long as the ViewPager's own (e.g. 5.0 for a
	 * slow slide).
	 */
	public void setScrollFactgor(double factor) {
		if (mScroller != null) {
			mScroller.factor = factor;
		}
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mOnPageClickListener = listener;
	}

	/** Puts in a Scroller whose durations can be stretched; if that fails, pages still move. */
	private void installScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			mScroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, mScroller);
		} catch (Exception e) {
			mScroller = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			mTap = true;
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			mTouching = false;
			if (mTap && mOnPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
				mOnPageClickListener.onPageClick(this, getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			mHandler.removeCallbacks(mNextPage);
			mHandler.postDelayed(mNextPage, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mNextPage);
		super.onDetachedFromWindow();
	}

	/** A Scroller that stretches every scroll's duration by factor. */
	private static class ScaledScroller extends Scroller {
		double factor = 1;

		ScaledScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
