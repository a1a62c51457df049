package com.finance.ryhui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's item views stacked, the current item in the middle
 * between two lines, the rows above and below fading out. Dragging moves the items, and the item
 * nearest the middle on release becomes current; tapping an item makes it current.
 */
public class WheelView extends View {

	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	/** How far the items are dragged down from their resting place, in pixels. */
	private float mOffset;

	/** Parent handed to the adapter; the item views are drawn by this view, never attached. */
	private final LinearLayout mItemsParent;
	private final List<View> mItemViews = new ArrayList<View>();
	private int mItemHeight;

	private final Paint mLinePaint = new Paint();
	private final GradientDrawable mTopShadow;
	private final GradientDrawable mBottomShadow;
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mScrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsParent = new LinearLayout(context);
		mItemsParent.setOrientation(LinearLayout.VERTICAL);
		mLinePaint.setColor(0xffcccccc);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		int[] fade = { 0xeeffffff, 0x00ffffff };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, fade);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, fade);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mItemViews.clear();
		mItemHeight = 0;
		mOffset = 0;
		mCurrentItem = 0;
		requestLayout();
		invalidate();
	}

	/** How many rows show at once (the current one in the middle). */
	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Makes index current (kept within the items). */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		index = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		mOffset = 0;
		mCurrentItem = index;
		invalidate();
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Row height: the first item's own height, or 40dp when there is none. */
	private int getItemHeight() {
		if (mItemHeight > 0) {
			return mItemHeight;
		}
		View first = getItemsCount() > 0 ? mAdapter.getItem(0, null, mItemsParent) : null;
		if (first != null) {
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mItemHeight = first.getMeasuredHeight();
		}
		if (mItemHeight <= 0) {
			return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int itemHeight = getItemHeight();
		float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
		int before = (int) Math.ceil(centerTop / itemHeight) + 1;
		int after = (int) Math.ceil((getHeight() - centerTop) / itemHeight) + 1;
		if (mAdapter != null) {
			int slot = 0;
			for (int index = mCurrentItem - before; index <= mCurrentItem + after; index++, slot++) {
				View convert = slot < mItemViews.size() ? mItemViews.get(slot) : null;
				View item = index >= 0 && index < getItemsCount()
						? mAdapter.getItem(index, convert, mItemsParent)
						: mAdapter.getEmptyItem(convert, mItemsParent);
				if (slot < mItemViews.size()) {
					mItemViews.set(slot, item);
				} else {
					mItemViews.add(item);
				}
				if (item == null) {
					continue;
				}
				if (item.getLayoutParams() == null) {
					item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
				}
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, width, itemHeight);
				int save = canvas.save();
				canvas.translate(0, centerTop + (index - mCurrentItem) * itemHeight + mOffset);
				item.draw(canvas);
				canvas.restoreToCount(save);
			}
		}
		int shadowHeight = (int) centerTop;
		mTopShadow.setBounds(0, 0, width, shadowHeight);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
		mBottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastY = mDownY;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mScrolling = true;
			}
			if (mScrolling) {
				scrollBy(event.getY() - mLastY, itemHeight);
			}
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				int shift = Math.round(-mOffset / itemHeight);
				setCurrentItem(mCurrentItem + shift);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				float centerTop = getPaddingTop()
						+ (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
				int index = mCurrentItem + (int) Math.floor((event.getY() - centerTop) / itemHeight);
				if (index >= 0 && index < getItemsCount()) {
					setCurrentItem(index);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Moves the items by dy, passing the current item on as rows cross the middle. */
	private void scrollBy(float dy, int itemHeight) {
		mOffset += dy;
		int count = getItemsCount();
		while (mOffset > itemHeight / 2f && mCurrentItem > 0) {
			mOffset -= itemHeight;
			mCurrentItem--;
		}
		while (mOffset < -itemHeight / 2f && mCurrentItem < count - 1) {
			mOffset += itemHeight;
			mCurrentItem++;
		}
		// No dragging past the first or last item by more than half a row.
		mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
		invalidate();
	}
}
