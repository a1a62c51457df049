/*
 * Decorates a RecyclerView with a drawable divider. getItemOffsets reserves a gap of size() pixels
 * below each child for HORIZONTAL, or to its right for any other value, and onDraw paints the
 * drawable into that gap for every attached child. Both methods use size(), so the reserved gap
 * and the painted strip stay the same thickness.
 */
package com.finance.ryhui.pepe.add.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the rows of a RecyclerView. Orientation HORIZONTAL draws horizontal
 * lines under each row (a vertical list); VERTICAL draws vertical lines after each column.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final int orientation;

	public RecyclerViewDivider(Context context, int orientation, int drawableResId) {
		this.orientation = orientation;
		this.divider = context.getResources().getDrawable(drawableResId);
	}

	private int size() {
		// A ColorDrawable reports an intrinsic size of -1, so it falls back to a 1 px line.
		int s = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
		return s > 0 ? s : 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			// Every child is offset, so the last row also gets a gap beneath it.
			outRect.set(0, 0, 0, size());
		} else {
			outRect.set(0, 0, size(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.HORIZONTAL) {
				// For example, a child bottom of 200, a bottom margin of 8 and a size of 2 give a
				// strip from 208 to 210, inside the reserved gap.
				int top = child.getBottom() + params.bottomMargin;
				divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
			} else {
				int left = child.getRight() + params.rightMargin;
				divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
			}
			// onDraw runs before the children draw, so the strip sits under the row views.
			divider.draw(c);
		}
	}
}
