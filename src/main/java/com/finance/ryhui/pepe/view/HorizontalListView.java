/*
 * Lays adapter items out side by side and scrolls them by rebuilding the children on every layout.
 * onLayout detaches all children into the recycle pool, walks every adapter position from 0,
 * measures each through obtainItem and attaches only those that overlap the view's width, shifted
 * left by mOffset. Touch events pass through dispatchTouchEvent to a GestureDetector. Its drag
 * callback moves mOffset through scrollRowTo, and its fling callback starts the Scroller, which
 * computeScroll then feeds back frame by frame. mMaxOffset is known only after a layout, so
 * scrolls are clamped against the last layout's value.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * An AdapterView that lays its items out in one row, left to right, scrolled sideways by drag and
 * fling. Tapping an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Changed only through setAdapter, so the data observer is always registered on the current
	 * adapter and on no earlier one.
	 */
	private ListAdapter mAdapter;
	/** How far the row is scrolled, in pixels from the first item's left edge. */
	private int mOffset;
	/**
	 * Largest allowed mOffset: total item width minus the inner width, never below 0. Each
	 * onLayout recomputes it. Example: three items 200 px wide in a 500 px row with no padding
	 * give 100.
	 */
	private int mMaxOffset;
	/** Adapter position of child 0. */
	private int mFirstPosition;
	/**
	 * Runs flings; computeScroll reads its current X each frame.
	 */
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * How far a finger must move sideways before onInterceptTouchEvent takes the gesture from a
	 * child.
	 */
	private final int mTouchSlop;
	/**
	 * X of the last ACTION_DOWN seen by onInterceptTouchEvent.
	 */
	private float mDownX;
	/** Views taken off screen, reused when the adapter has a single view type. */
	private final List<View> mRecycled = new ArrayList<View>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change keeps the scroll position but empties the pool; the requested layout
			// asks the adapter for every visible item again.
			mRecycled.clear();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// The adapter's data is gone, so the row goes back to its start with no children.
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Gets every touch event from dispatchTouchEvent, before the children do.
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the row holds still under the finger.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Once the row starts scrolling, the parent may not intercept the rest of this
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, so adding it moves the content
				// with the finger; scrollRowTo keeps the result within 0..mMaxOffset.
				scrollRowTo(mOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// velocityX is negated because a leftward fling (negative velocity) must raise the
				// offset; X is bounded to 0..mMaxOffset and Y stays 0.
				mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
				// Starts the computeScroll cycle that applies the fling.
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit test on X only. Visible items are attached as one run of adjacent positions,
				// because x grows along the row, so child i is adapter position mFirstPosition +
				// i.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				// A tap in the padding or past the last item selects nothing.
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Any call, even with the same adapter, returns to the start of the row.
		reset();
	}

	private void reset() {
		// The In-Layout variant requests no layout by itself; requestLayout below does that once.
		removeAllViewsInLayout();
		mRecycled.clear();
		mOffset = 0;
		mScroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so the item at position starts at the left edge. The next layout keeps the offset
	 * within the row, so this also works before the first layout has measured the row.
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null) {
			return;
		}
		// Sums the measured widths of the items before position, returning each measured view to
		// the pool. Example: widths 120, 80 and 100 with position 2 give an offset of 200. A
		// position of 0 or below gives 0, and one past the count stops at the count.
		int x = 0;
		for (int i = 0; i < position && i < mAdapter.getCount(); i++) {
			View child = obtainItem(i);
			x += child.getMeasuredWidth();
			recycle(child);
		}
		// Not clamped here; the next onLayout pulls it back to mMaxOffset.
		mOffset = x;
		requestLayout();
		invalidate();
	}

	private void scrollRowTo(int offset) {
		// Example: -20 becomes 0, and 150 with mMaxOffset 100 becomes 100. Dragging further at
		// either end changes nothing, so it triggers no layout.
		int clamped = Math.max(0, Math.min(offset, mMaxOffset));
		if (clamped != mOffset) {
			mOffset = clamped;
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while a fling runs; the invalidate asks for the next
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollRowTo(mScroller.getCurrX());
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// An EXACTLY height keeps the size from super. Otherwise every item is measured with no
		// height limit, so the cost grows with the item count.
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Wrap content: as tall as the tallest item.
			int height = 0;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = obtainItem(i, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
				recycle(child);
			}
			height += getPaddingTop() + getPaddingBottom();
			// AT_MOST caps the height at the parent's size; UNSPECIFIED keeps the full height.
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			// The width measured by super is kept.
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The children are copied first because removing them shifts the indices.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		// Detaching first lets recycle, which needs a null parent, pool the old children.
		removeAllViewsInLayout();
		for (View child : old) {
			recycle(child);
		}
		// Starts at 0 so a null or empty adapter leaves a valid value.
		mFirstPosition = 0;
		if (mAdapter == null) {
			return;
		}
		int width = right - left;
		// Left edge of item 0 in view coordinates. Example: padding 10 and offset 250 give -240.
		int x = getPaddingLeft() - mOffset;
		int total = 0;
		boolean first = true;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = obtainItem(i);
			int w = child.getMeasuredWidth();
			// An item is attached if any part of it overlaps 0..width. Example with width 500: an
			// item at x=-240 that is 200 wide ends at -40 and is skipped, while one at x=-40 is
			// attached.
			if (x + w > 0 && x < width) {
				if (first) {
					mFirstPosition = i;
					first = false;
				}
				// Passing true for preventRequestLayout keeps the add from starting another layout
				// pass from inside this one.
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				int childTop = getPaddingTop();
				child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
			} else {
				// An off-screen view goes straight back to the pool, and the next obtainItem in
				// this loop takes it again. The skipped items therefore share one view.
				recycle(child);
			}
			x += w;
			// total covers every item, so each layout measures the whole row.
			total += w;
		}
		// Example: items totalling 600 px in a 500 px view with 10 px padding on each side give
		// 600 - 480 = 120.
		mMaxOffset = Math.max(0, total - (width - getPaddingLeft() - getPaddingRight()));
		if (mOffset > mMaxOffset) {
			// The data shrank, or a selection went past the end: lay out again at the new end of the row.
			mOffset = mMaxOffset;
			// The posted request runs after this layout pass ends, laying the row out again at the
			// clamped offset.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private View obtainItem(int position) {
		// Clamped at 0 because the measured height can be 0 before the first measure, which would
		// make the inner height negative.
		int available = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		return obtainItem(position, MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY));
	}

	/** Gets the item view (reusing one taken off screen) and measures it. */
	private View obtainItem(int position, int rowHeightSpec) {
		View convert = null;
		// The pool is used only when the adapter has a single view type, so a pooled view is never
		// handed to getView for a position of another type.
		if (mAdapter.getViewTypeCount() == 1 && !mRecycled.isEmpty()) {
			convert = mRecycled.remove(mRecycled.size() - 1);
		}
		View child = mAdapter.getView(position, convert, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Items without params get wrap-content width and match-parent height.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		// Only a positive pixel width is exact; 0 and the negative MATCH_PARENT and WRAP_CONTENT
		// constants let the child choose its own width.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		// An explicit pixel height is exact. Wrap-content in an exact row is capped at the row
		// height. Other values, such as match-parent, take the row spec as it is.
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (MeasureSpec.getMode(rowHeightSpec) == MeasureSpec.EXACTLY
				&& lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(rowHeightSpec), MeasureSpec.AT_MOST);
		} else {
			heightSpec = rowHeightSpec;
		}
		child.measure(widthSpec, heightSpec);
		return child;
	}

	private void recycle(View child) {
		// The contains check keeps a view from being pooled twice, which would hand one view to
		// two positions.
		if (mAdapter != null && mAdapter.getViewTypeCount() == 1 && child.getParent() == null
				&& !mRecycled.contains(child)) {
			mRecycled.add(child);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, even ones a child consumes; super still dispatches to the
		// children.
		mGesture.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Always true, so this view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A sideways drag belongs to the row even when it starts on a clickable item.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The down event is only recorded; returning false lets children receive it for taps.
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Example with a 16 px slop: a 20 px sideways move intercepts, so the child gets a
			// cancel and the rest goes to this view.
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All events are consumed here; scrolling and taps are handled by mGesture in
		// dispatchTouchEvent.
		return true;
	}
}
