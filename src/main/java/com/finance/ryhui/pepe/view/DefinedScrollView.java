/*
 * Pages vertically through its children: onMeasure makes each child exactly this view's size,
 * onLayout stacks them, and this view's own scroll offset chooses the page. onInterceptTouchEvent
 * decides when a drag belongs to the pager rather than the content, onTouchEvent follows the
 * finger and on release picks a page, and snapToPage animates there through the Scroller, which
 * computeScroll advances frame by frame. mCurrentPage is the state all these steps share.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A vertical pager: each child is one page as big as this view, stacked top to bottom. A drag up
 * or down moves to the next or previous page once the page in view cannot scroll further that
 * way; a short drag springs back. The PageListener hears the page now shown.
 */
public class DefinedScrollView extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	private PageListener mPageListener;
	private int mCurrentPage;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	public DefinedScrollView(Context context) {
		this(context, null);
	}

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		// A release must be four times the platform's minimum fling speed to change page; slower
		// releases snap to the nearest page.
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void setPageListener(PageListener listener) {
		mPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-aligns to the current page after a size change only when no snap is running, so a
		// layout pass mid-animation does not make it jump.
		if (mScroller.isFinished()) {
			scrollTo(0, mCurrentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastY = mDownY;
			// A touch landing during a running snap is taken at once, so the pager keeps that
			// gesture.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Mostly horizontal drags, and moves within the touch slop, stay with the children.
			if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
				// Up (dy < 0) leaves the page only when its content is already at its bottom.
				int direction = dy < 0 ? 1 : -1;
				View page = getChildAt(mCurrentPage);
				if (page != null && !canScrollInside(page, direction, (int) mDownX, (int) mDownY)) {
					mDragging = true;
					mLastY = ev.getY();
				}
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	/** Whether a view under (x, y) inside page (page coordinates) can still scroll that way. */
	private boolean canScrollInside(View view, int direction, int x, int y) {
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tried from the last index down, the one drawn on top first; the point
			// is moved into each child's coordinates, including the parent's scroll offset, before
			// recursing.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != VISIBLE) {
					continue;
				}
				int cx = x + view.getScrollX() - child.getLeft();
				int cy = y + view.getScrollY() - child.getTop();
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScrollInside(child, direction, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = ev.getY();
			mDragging = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				// dy is positive when the finger moves up, scrolling toward later pages.
				int dy = (int) (mLastY - ev.getY());
				mLastY = ev.getY();
				// The scroll is clamped from page 0 to the top of the last page: with 3 children
				// 800px tall the maximum is 1600.
				int max = Math.max(0, (getChildCount() - 1) * getHeight());
				scrollTo(0, Math.max(0, Math.min(max, getScrollY() + dy)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			int target = mCurrentPage;
			int height = Math.max(1, getHeight());
			// A negative velocity is an upward fling, which goes to the next page.
			if (velocity < -mMinFlingVelocity) {
				target = mCurrentPage + 1;
			} else if (velocity > mMinFlingVelocity) {
				target = mCurrentPage - 1;
			} else {
				// Rounds to the nearest page: with a height of 800, scrollY 500 gives (500 + 400)
				// / 800 = 1.
				target = (getScrollY() + height / 2) / height;
			}
			snapToPage(target);
			return true;
		default:
			return true;
		}
	}

	private void snapToPage(int page) {
		// Clamped to the existing pages; with no children min gives -1 and max then makes it 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dy = page * getHeight() - getScrollY();
		// The duration in ms equals the distance in px, capped at 600: 300px of travel takes
		// 300ms.
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy)));
		invalidate();
		// The listener hears only a change of page, not a spring back to the same one.
		if (page != mCurrentPage) {
			mCurrentPage = page;
			if (mPageListener != null) {
				mPageListener.page(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's position and requests another frame until the
			// animation ends.
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}
}
